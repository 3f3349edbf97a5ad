// Stand-in for firebase-config's ConfigCacheClient (not served by Maven): one ConfigSnapshot held
// in memory. c puts it, b gets it (null while none was put).
package app.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCache {

    private ConfigSnapshot snapshot;

    public synchronized Task<ConfigSnapshot> c(ConfigSnapshot value) {
        snapshot = value;
        return Tasks.forResult(value);
    }

    public synchronized Task<ConfigSnapshot> b() {
        return Tasks.forResult(snapshot);
    }

    public synchronized ConfigSnapshot current() {
        return snapshot;
    }
}
