// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the context wrapper (lost name b_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package qu;

import android.content.Context;

public final class b_2 {
    public final Context context;

    public b_2(Context context) {
        this.context = context;
    }
}
