// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the SDK's static state (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package a8;

import android.content.Context;
import android.util.Log;

public final class a_2 {
    /** Event store, set up by the init. */
    public static s7.e_2 a;
    /** Set once the init has run; read to keep it from running twice. */
    public static e8.a_2 b;
    /** The engine. */
    public static b8.c_2 c;
    public static boolean d;
    /** Lifecycle callbacks registered. */
    public static boolean f;

    public static void a(String tag, String message) {
        Log.w(tag, message);
    }

    /** Whether the init has run. */
    public static boolean b() {
        return b != null && c != null;
    }

    /** Whether the SDK can start in this context. */
    public static boolean c(Context context) {
        return context != null;
    }
}
