// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the upload-allowed check (lost name x_2); with no network it is always false.
// Only the members the sources call; no network, no files.
package androidx.lifecycle;

import android.content.Context;

public final class x_2 {
    public final Context context;

    public x_2(Context context) {
        this.context = context;
    }

    public boolean e() {
        return false;
    }
}
