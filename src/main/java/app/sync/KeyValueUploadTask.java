/*
 * Uploads each pending key-value pair as a JSON POST to device/keyvalue and removes the key from
 * the pending preferences once its request returns. A key whose JSON cannot be built is skipped
 * and left pending. The first request failure stops the run and yields a false Outcome carrying
 * the converted ApiException. Finishing the loop yields a true Outcome.
 */
package app.sync;

import android.content.SharedPreferences;

import app.config.ClientConfig;
import app.errors.ApiException;
import app.keyed.Keyed;
import app.keyed.PendingKeyValues;
import app.network.RequestException;
import app.remote.KeyValueApi;
import app.result.Outcome;
import app.util.Checks;

import com.google.android.gms.measurement.internal.h0_2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyValueUploadTask implements Callable<Outcome<Boolean, ApiException>> {

    public final ClientConfig config;
    public final KeyValueApi store;
    public final Keyed<String> pendingKeys;

    public KeyValueUploadTask(ClientConfig config, KeyValueApi store, Keyed<String> pendingKeys) {
        this.store = store;
        this.pendingKeys = pendingKeys;
        this.config = config;
    }

    @Override
    public final Outcome<Boolean, ApiException> call() throws Exception {
        // The cast requires pendingKeys to be a PendingKeyValues, and any other Keyed
        // implementation throws ClassCastException here.
        final HashMap<String, ?> map = ((PendingKeyValues) pendingKeys).getAll(false);
        // An empty map skips the loop, so the task returns true without any request and without
        // checking the config.
        for (String key : map.keySet()) {
            try {
                String applicationKey = config.applicationKey;
                String deviceId = config.deviceId;
                Object value = map.get(key);
                String body = null;
                try {
                    try {
                        // A missing app key or device id throws NullPointerException out of call
                        // instead of turning into a false Outcome.
                        if (applicationKey == null) {
                            throw new NullPointerException("applicationKey == null");
                        }
                        if (deviceId == null) {
                            throw new NullPointerException("deviceId == null");
                        }
                        Checks.checkNotNull(key, "key == null");
                        JSONObject json = new JSONObject();
                        json.put("app_key", applicationKey);
                        json.put("device_id", deviceId);
                        json.put("key", key);
                        json.put("value", value);
                        body = json.toString();
                    } catch (JSONException e) {
                        // No request is sent for this key, which stays pending.
                        continue;
                    }
                    // This is reached only when the body was built, because the JSONException
                    // branch continues the loop.
                    store.client.post(-1L, "device/keyvalue", body);
                } catch (RequestException e) {
                    // The request error is converted, passed to handleError and rethrown, so the
                    // outer catch ends the run with a false Outcome.
                    ApiException error = h0_2.a(e);
                    KeyValueApi.handleError(error);
                    throw error;
                }
                // Uploaded: drop the key from the pending values.
                SharedPreferences.Editor editor = ((PendingKeyValues) pendingKeys).preferences.edit();
                editor.remove(key);
                // commit writes synchronously, so the removal is saved before the next key is
                // sent.
                editor.commit();
            } catch (final ApiException exc) {
                // The failing key and any keys after it stay pending. With keys a, b and c and a
                // failure on b, a is removed, b and c remain, and the Outcome carries b's error.
                return new Outcome<>(false, exc);
            }
        }
        return new Outcome<>(true);
    }
}
