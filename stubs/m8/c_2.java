// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the activity lifecycle callbacks (nothing is logged remotely) (lost name c_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package m8;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class c_2 implements Application.ActivityLifecycleCallbacks {
    public c_2(b8.c_2 engine, s7.e_2 eventStore, boolean flag) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
