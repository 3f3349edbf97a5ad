// Stand-in for firebase-config's FirebaseRemoteConfig (not served by Maven): defaults, fetched and
// activated values in memory; a value is read from the activated set, else from the defaults.
package app.remote;

import android.content.Context;

import app.internal.ConfigCache;
import app.internal.ConfigSnapshot;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.a_2;
import com.google.firebase.remoteconfig.internal.b_2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RemoteConfig {

    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ConfigCache defaultsStore = new ConfigCache();
    public final ConfigCache activatedStore = new ConfigCache();
    public final a_2 fetchHandler;

    RemoteConfig(Context context) {
        this.context = context;
        fetchHandler = new a_2(executor, new ConfigCache(),
                new b_2(context.getSharedPreferences("frc_default_settings", Context.MODE_PRIVATE)));
    }

    /** Makes the fetched values the active ones; true when there were fetched values. */
    public Task<Boolean> activate() {
        ConfigSnapshot fetched = fetchHandler.e.current();
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        activatedStore.c(fetched);
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        ConfigSnapshot activated = activatedStore.current();
        if (activated != null && activated.configs.has(key)) {
            return activated.configs.optString(key);
        }
        ConfigSnapshot defaults = defaultsStore.current();
        if (defaults != null && defaults.configs.has(key)) {
            return defaults.configs.optString(key);
        }
        return "";
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
