// Stand-in for firebase-config's ConfigFetchHandler under its lost name (not served by Maven):
// c = executor, e = fetched-config cache, g = metadata, i = default minimum fetch interval (12 h).
// There is no config backend: `served` holds the values a fetch receives, as the stand-in is set.
package com.google.firebase.remoteconfig.internal;

import app.internal.ConfigCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class a_2 {

    public static final long i = 12L * 60 * 60;

    public final Executor c;
    public final ConfigCache e;
    public final b_2 g;
    public final Map<String, String> served = new HashMap<>();

    public a_2(Executor c, ConfigCache e, b_2 g) {
        this.c = c;
        this.e = e;
        this.g = g;
    }
}
