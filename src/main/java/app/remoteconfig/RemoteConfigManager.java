/*
 * Wraps Firebase Remote Config access behind a lazily built singleton. Building the singleton
 * applies a one-hour minimum fetch interval and loads the defaults from an XML resource into a
 * snapshot. fetchRemoteConfig then chains a fetch, an activation and an UpdateChecker that
 * receives the context and flag. createStoreIntent separately builds a pending intent that opens
 * the app's own store listing.
 */
package app.remoteconfig;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.concurrent.FirebaseExecutors;

import io.alsavel.R;
import io.alsavel.core.logs.Logger;
import io.alsavel.core.utils.AlsavelUtils.SystemUtils;

import app.log.BugfenderLogger;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.internal.ConfigSnapshot;
import app.internal.FetchContinuation;
import app.remote.RemoteConfig;
import app.remote.RemoteConfigComponent;
import app.remote.RemoteConfigSettings;
import app.remote.SettingsUpdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.platform.PlatformApp;

public final class RemoteConfigManager {

    public static RemoteConfigManager instance;

    /**
     * setUpDefaults runs inside the synchronized null check, so defaults are loaded only once,
     * even when threads race on the first call.
     */
    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
            setUpDefaults();
        }

        return instance;
    }



    /**
     * Returns null instead of throwing when building the URL or the pending intent fails; the
     * exception is logged first.
     */
    public static PendingIntent createStoreIntent(Context context) {
        try {
            String url = "https://play.google.com/store/apps/details?id=" + SystemUtils.INSTANCE.getPackageName(context);
            BugfenderLogger.log("RemoteConfigManager", url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return SystemUtils.INSTANCE.createPendingActivity(context, intent);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public static void setUpDefaults() {
        RemoteConfig firebaseRemoteConfig = PlatformApp.getInstance().get(RemoteConfigComponent.class).getDefault();

        RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
        // The interval is in seconds: 60 × 60 = 3600, or one hour, which matches the value printed
        // below.
        settingsBuilder.minimumFetchInterval = 60 * 60;
        RemoteConfigSettings settings = new RemoteConfigSettings(settingsBuilder);
        SettingsUpdate configSettings = new SettingsUpdate(firebaseRemoteConfig, settings);
        // The settings task is submitted and not awaited, so it may finish after the defaults
        // below are built.
        Tasks.call(firebaseRemoteConfig.executor, configSettings);

        System.out.println("Remote config time value " + " " + 3600);
        @SuppressLint("UseSparseArrays") Map<String, Object> defaults = new HashMap<>();
        Context context = firebaseRemoteConfig.context;
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                @SuppressLint("ResourceType") XmlResourceParser xmlPullParser = resources.getXml(R.xml.remote_config_defaults);
                try {
                int eventType = xmlPullParser.getEventType();
                String key = null;
                String value = null;
                // tag holds the name of the most recently opened element; key and value keep their
                // text until the enclosing entry closes.
                String tag = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            tag = xmlPullParser.getName();
                            break;
                        case XmlPullParser.TEXT:
                            // Text with no open element, such as whitespace after a closing tag,
                            // arrives with tag null and is ignored.
                            if (tag != null) {
                                switch (tag) {
                                    case "key":
                                        key = xmlPullParser.getText();
                                        break;
                                    case "value":
                                        value = xmlPullParser.getText();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Clearing the tag stops text that follows, say, </key> from
                            // overwriting key.
                            tag = null;
                            if (xmlPullParser.getName().equals("entry")) {
                                // An entry needs both parts:
                                // <entry><key>a</key><value>b</value></entry> stores a → "b",
                                // while an entry without a value is dropped. Both variables are
                                // then reset so that parts never carry over into the next entry.
                                if (key != null && value != null) {
                                    defaults.put(key, value);
                                }
                                key = null;
                                value = null;
                            }

                            break;
                    }
                    eventType = xmlPullParser.next();
                }
                } finally {
                    // The parser is closed even when parsing throws; the error is then swallowed,
                    // so entries read before it stay in defaults.
                    xmlPullParser.close();
                }
            }
        } catch (XmlPullParserException | IOException e) {
        }
        ConfigSnapshot defaultsSnapshot;
        try {
            Date fetchTime = ConfigSnapshot.defaultTime;
            new JSONObject();
            fetchTime = ConfigSnapshot.defaultTime;
            JSONArray emptyArray = new JSONArray();
            JSONObject emptyObject = new JSONObject();
            JSONObject jsonObject = new JSONObject(defaults);
            // The snapshot holds each default as a string, together with the shared default time
            // and an empty array and an empty object.
            defaultsSnapshot = new ConfigSnapshot(jsonObject, fetchTime, emptyArray, emptyObject);
        } catch (JSONException e) {
            // On a JSON error nothing is stored and the method just returns.
            Tasks.forResult(null);
            return;
        }
        // The snapshot is passed to defaultsStore.c, and the result is mapped to a null task that
        // nothing awaits.
        firebaseRemoteConfig.defaultsStore.c(defaultsSnapshot).onSuccessTask(FirebaseExecutors.directExecutor(), unused -> Tasks.forResult(null));
    }

    public final void fetchRemoteConfig(Context context, boolean getValue) {
        RemoteConfig firebaseRemoteConfig = PlatformApp.getInstance().get(RemoteConfigComponent.class).getDefault();
        com.google.firebase.remoteconfig.internal.a_2 remoteConfigFetchHandler = firebaseRemoteConfig.fetchHandler;

        com.google.firebase.remoteconfig.internal.b_2 metadataClient = remoteConfigFetchHandler.g;
        long fetchTimeout = com.google.firebase.remoteconfig.internal.a_2.i;
        // The interval is read with getLong under minimum_fetch_interval_in_seconds, with a_2.i
        // passed as the fallback.
        long expirationInSecs = metadataClient.a.getLong("minimum_fetch_interval_in_seconds", fetchTimeout);
        Task cachedTask = remoteConfigFetchHandler.e.b();
        FetchContinuation fetchFunction = new FetchContinuation(remoteConfigFetchHandler, expirationInSecs);
        Task fetch = cachedTask.continueWithTask(remoteConfigFetchHandler.c, fetchFunction).onSuccessTask(FirebaseExecutors.directExecutor(), unused -> Tasks.forResult(null));
        // activate runs only if the fetch chain succeeded. UpdateChecker is attached last, so it
        // is called whether either step succeeds or fails.
        fetch.onSuccessTask(firebaseRemoteConfig.executor, unused -> firebaseRemoteConfig.activate()).addOnCompleteListener(new UpdateChecker(this, firebaseRemoteConfig, context, getValue));
    }
}
