// Stand-in for firebase-config's fetch-if-cache-expired step (not served by Maven). There is no
// config backend: a fetch takes the values the fetch handler is set to (a_2.served), unless the
// last fetch is younger than the minimum interval, in which case the cached values stay.
package app.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

public final class FetchContinuation implements Continuation<ConfigSnapshot, Task<ConfigSnapshot>> {

    private final a_2 handler;
    private final long minimumFetchIntervalInSeconds;

    public FetchContinuation(a_2 handler, long minimumFetchIntervalInSeconds) {
        this.handler = handler;
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    @Override
    public Task<ConfigSnapshot> then(Task<ConfigSnapshot> cached) throws Exception {
        long now = System.currentTimeMillis();
        long lastFetch = handler.g.a.getLong("last_fetch_time_in_millis", -1L);
        if (cached.getResult() != null && lastFetch >= 0
                && now - lastFetch < minimumFetchIntervalInSeconds * 1000L) {
            return cached;
        }
        handler.g.a.edit().putLong("last_fetch_time_in_millis", now).commit();
        Map<String, String> served = handler.served;
        return handler.e.c(new ConfigSnapshot(new JSONObject(served), new Date(now),
                new JSONArray(), new JSONObject()));
    }
}
