package app.remoteconfig;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import app.executor.InlineExecutor;

import app.dispatch.ResultDispatcher;

import io.alsavel.R;
import io.alsavel.core.logs.Logger;
import io.alsavel.core.utils.SystemUtils;

import app.log.BugfenderLogger;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.continuation.ContinuationDispatcher;
import app.fetch.FetchDispatcher;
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

import app.tasks.TaskUtils;

public final class RemoteConfigManager {

    public static RemoteConfigManager instance;

    /**
     * Defaults are set up once, under the class lock, on the first call only.
     */
    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
            setUpDefaults();
        }

        return instance;
    }



    /**
     * Returns null on any failure, so callers must handle a null intent.
     */
    public static PendingIntent createStoreIntent(Context context) {
        try {
            String url = "https://play.google.com/store/apps/details?id=" + SystemUtils.Companion.getPackageName(context);
            BugfenderLogger.log("RemoteConfigManager", url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return SystemUtils.Companion.createPendingActivity(context, intent);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public static void setUpDefaults() {
        RemoteConfig firebaseRemoteConfig = PlatformApp.getInstance().get(RemoteConfigComponent.class).getDefault();

        RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
        // 60 * 60 = 3600 seconds, so a fetch is allowed at most once an hour.
        settingsBuilder.minimumFetchInterval = 60 * 60;
        RemoteConfigSettings settings = new RemoteConfigSettings(settingsBuilder);
        SettingsUpdate configSettings = new SettingsUpdate(firebaseRemoteConfig, settings);
        TaskUtils.call(firebaseRemoteConfig.executor, configSettings);

        System.out.println("Remote config time value " + " " + 3600);
        @SuppressLint("UseSparseArrays") Map<String, Object> defaults = new HashMap<>();
        Context context = firebaseRemoteConfig.context;
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                @SuppressLint("ResourceType") XmlPullParser xmlPullParser = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xmlPullParser.getEventType();
                String key = null;
                String value = null;
                String tag = null;

                // Walks the defaults XML as a small state machine over entry, key and value
                // elements.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            tag = xmlPullParser.getName();
                            break;
                        case XmlPullParser.TEXT:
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
                            // Cleared on every end tag, so whitespace text between elements is not
                            // taken as a key or value.
                            tag = null;
                            if (xmlPullParser.getName().equals("entry")) {
                                // An entry is kept only if it had both a key and a value; for a
                                // duplicate key the later one wins.
                                if (key != null && value != null) {
                                    defaults.put(key, value);
                                }
                                // Reset after each entry, so a missing value never inherits the
                                // previous entry's value.
                                key = null;
                                value = null;
                            }

                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
        }
        // The snapshot holds only the parsed defaults, with the default time, an empty array and
        // an empty object; values stay strings.
        ConfigSnapshot defaultsSnapshot;
        try {
            Date fetchTime = ConfigSnapshot.defaultTime;
            new JSONObject();
            fetchTime = ConfigSnapshot.defaultTime;
            JSONArray emptyArray = new JSONArray();
            JSONObject emptyObject = new JSONObject();
            JSONObject jsonObject = new JSONObject(defaults);
            defaultsSnapshot = new ConfigSnapshot(jsonObject, fetchTime, emptyArray, emptyObject);
        } catch (JSONException e) {
            TaskUtils.forResult(null);
            return;
        }
        firebaseRemoteConfig.defaultsStore.c(defaultsSnapshot).n(InlineExecutor.INSTANCE, new ContinuationDispatcher(14));
    }

    public final void fetchRemoteConfig(Context context, boolean getValue) {
        RemoteConfig firebaseRemoteConfig = PlatformApp.getInstance().get(RemoteConfigComponent.class).getDefault();
        com.google.firebase.remoteconfig.internal.a_2 remoteConfigFetchHandler = firebaseRemoteConfig.fetchHandler;

        com.google.firebase.remoteconfig.internal.b_2 metadataClient = remoteConfigFetchHandler.g;
        long fetchTimeout = com.google.firebase.remoteconfig.internal.a_2.i;
        // Looks up minimum_fetch_interval_in_seconds, falling back to a_2.i.
        long expirationInSecs = metadataClient.a.getLong("minimum_fetch_interval_in_seconds", fetchTimeout);
        Task cachedTask = remoteConfigFetchHandler.e.b();
        FetchContinuation fetchFunction = new FetchContinuation(remoteConfigFetchHandler, expirationInSecs);
        Task fetch = cachedTask.g(remoteConfigFetchHandler.c, fetchFunction).n(InlineExecutor.INSTANCE, new FetchDispatcher(10));
        final ResultDispatcher resultDispatcher = new ResultDispatcher(8, firebaseRemoteConfig);
        fetch.n(firebaseRemoteConfig.executor, resultDispatcher).b(new ApkDownloader(this, firebaseRemoteConfig, context, getValue));
    }
}
