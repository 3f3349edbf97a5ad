// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the preferences store (lost name c_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package p8;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
    public final SharedPreferences preferences;

    public c_2(Context context, q8.a_2 deviceStore, SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
