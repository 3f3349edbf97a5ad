// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device key-value task (lost name d4_2); the pair is kept in memory and the callback gets true.
// Only the members the sources call; no network, no files.
package com.google.android.gms.measurement.internal;

import app.logging.ResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import model.KeyValue;

import javax.inject.Provider;

public final class d4_2 implements Runnable {
    public static final Map<Object, Object> values = new ConcurrentHashMap<>();

    public final KeyValue pair;
    public final ResultCallback callback;

    public d4_2(Provider<String> tokenProvider, int retries, KeyValue pair, ResultCallback callback) {
        this.pair = pair;
        this.callback = callback;
    }

    @Override
    public void run() {
        values.put(pair.key, String.valueOf(pair.value));
        callback.onResult(Boolean.TRUE);
    }
}
