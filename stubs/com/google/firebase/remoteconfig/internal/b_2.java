// Stand-in for firebase-config's ConfigMetadataClient under its lost name (not served by Maven):
// a = the metadata preferences.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public final class b_2 {

    public final SharedPreferences a;

    public b_2(SharedPreferences a) {
        this.a = a;
    }
}
