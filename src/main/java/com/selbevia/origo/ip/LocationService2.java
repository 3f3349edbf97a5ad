/*
 * Defines a service subclass of TrackingService. Its static helper asks TrackingService to stop
 * the service for a given context. Both the helper and onBind update the static counters stateA
 * and stateB.
 */
package com.selbevia.origo.ip;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.crypto.TrackingService;

public final class LocationService2 extends TrackingService {

    public static int stateA;
    public static int stateB;
    static {
        initialize();
        stateA = 0;
        stateB = 1;
    }

    public static void initialize() {
    }

    /**
     * Passes the context to TrackingService.stopService and then updates stateB from stateA.
     */
    public static void prepare(Context context) {
        int i = (stateA + 13);
        stateB = (i % 128);
        int parity = (i % 2);
        TrackingService.stopService(context);
        if (parity == 0) {
            throw null;
        }
        int next = (stateA + 33);
        stateB = (next % 128);
        if ((next % 2) == 0) {
            throw null;
        }
    }

    /**
     * A null binder from onBind tells Android that clients cannot bind to this service.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        int i = (stateB + 1);
        int next = (i % 128);
        stateA = next;
        if ((i % 2) != 0) {
            throw null;
        }
        next += 23;
        stateB = (next % 128);
        int parity = (next % 2);
        return null;
    }
}
