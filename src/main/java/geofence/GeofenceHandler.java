package geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApi;

import e4.j_2;

import app.dispatch.d0_2;
import app.dispatch.g0_2;
import app.dispatch.s_2;

import io.alsavel.Receiver.GeofenceTransitionsReceiver;

import java.util.List;

import app.wallet.callback.t_2;

import sso.tasks.k;

import xa.h_2;
import xa.z_2;

/**
 * Handler for registering geofences with the device and receiving geofence events using a
 * BroadcastReceiver.
 */
public final class GeofenceHandler implements GeofenceManager {

    // Context used to get the PendingIntent
    public Context context;
    public ia.e_2 client;

    /**
     * Must run before addGeofences or removeGeofences, which throw otherwise. Each call replaces
     * client with one built for the new context.
     */
    public final void setContext(Context context) {
        this.context = context;
        int ignored = ma.d_2.a;
        client = new ia.e_2(context);
    }

    @Override
    public final void addGeofences(ma.c_2 geofencingRequest, Radar.AddGeofencesCallback callback) {
        // Only context is checked; setContext assigns client in the same call, so a set context
        // implies a client.
        if (context == null) {
            throw new IllegalArgumentException("Context must be set first using GeofenceHandler.setContext()");
        }
        GoogleApi api = client;
        PendingIntent pendingIntent = getPendingIntent();
        String attributionTag = api.b;
        String requestTag = geofencingRequest.c;
        List geofenceList = geofencingRequest.a;
        int initialTrigger = geofencingRequest.b;
        // Rebuilt with the caller's geofences, initial trigger and tag, plus the client's
        // attributionTag.
        ma.c_2 request = new ma.c_2(geofenceList, initialTrigger, requestTag, attributionTag);
        k.a_2 apiCallBuilder = new k.a_2<>();
        apiCallBuilder.a = new j_2(request, pendingIntent);
        apiCallBuilder.d = 2424;
        z_2 task = api.c(1, apiCallBuilder.a());
        task.b(new d0_2(17, callback));
        task.c(h_2.a, new g0_2(14, callback));
    }

    @Override
    public final void removeGeofences(Radar.LocationUpdateCallback l) {
        if (context == null) {
            throw new IllegalArgumentException("Context must be set first using GeofenceHandler.setContext()");
        }
        GoogleApi api = client;
        // Removal matches the PendingIntent from addGeofences, because getPendingIntent always
        // builds the same intent with request code 0 and the same flags.
        PendingIntent pendingIntent = getPendingIntent();
        k.a_2 apiCallBuilder = new k.a_2<>();
        apiCallBuilder.a = new t_2(pendingIntent);
        apiCallBuilder.d = 2425;
        z_2 task = api.c(1, apiCallBuilder.a());
        task.b(new s_2(19, l));
        task.c(h_2.a, new i3.b_2(19, l));
    }

    public final PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, GeofenceTransitionsReceiver.class);
        intent.setAction("io.alsavel.receiver.action.PROCESS_UPDATES");
        // Android 12 and later require an explicit mutability flag. Mutable lets the system add
        // event extras to the broadcast.
        int pendingFlag =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_MUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, 0, intent, pendingFlag);
    }
}
