// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the log task: writes the entry to android.util.Log.
// Only the members the sources call; no network, no files.
package jobs;

import android.util.Log;

import app.observers2.CardFragment;

import com.bugfender.sdk.internal.core.model.g_2;

import http.HttpClient;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import model.RemoteConfig;

import persistence.Storage;

import response.Response;

public final class LogTask<T> implements Callable<T> {
    public final g_2 entry;

    public LogTask(Storage storage, CardFragment codec, g_2 entry, HttpClient httpClient, Response response,
            AtomicLong sequence, RemoteConfig config) {
        this.entry = entry;
    }

    @Override
    public T call() {
        Log.println(entry.level == g_2.c_2.E.a() ? Log.ERROR : Log.DEBUG, String.valueOf(entry.tag),
                String.valueOf(entry.message));
        return null;
    }
}
