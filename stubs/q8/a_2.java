// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device store (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package q8;

import android.content.Context;

public final class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
