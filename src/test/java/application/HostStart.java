package application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.app.Service;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import javax.inject.Named;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host start shared by every test (Robolectric picks it up through
 * META-INF/services/org.robolectric.internal.AndroidSandbox$TestEnvironmentSpec): what Android does
 * for the app and the host does not, done from what the manifest declares.
 * <ul>
 * <li>The manifest's content providers are created before Application.onCreate, as Android does
 * (Robolectric's own provider install): FirebaseInitProvider sets Firebase up from the
 * google-services resources, PicassoProvider hands Picasso the context.</li>
 * <li>Each test ends as the app's process would: the Firebase apps of that run go.</li>
 * <li>{@link #push} and {@link #newToken}: an FCM message or a new token reaches the app through the
 * library's receiver, which binds to the messaging service that the manifest declares.</li>
 * </ul>
 * pom.xml's surefire configuration does the rest: the VM name that Retrofit's Platform reads (its answers
 * on the main looper), a default uncaught-exception handler, and name lookup for localhost only.
 */
public class HostStart extends AndroidSandbox.TestEnvironmentSpec {

    public HostStart() {
        super(Environment.class);
    }

    public static class Environment extends AndroidTestEnvironment {
        public Environment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
            setInstallContentProviders(true);
        }

        @Override
        public void tearDownApplication() {
            super.tearDownApplication();
            for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) {
                app.delete();
            }
        }
    }

    /**
     * An FCM message as Google Play services hands it over: a broadcast to the manifest's receiver
     * (FirebaseInstanceIdReceiver), which passes it on to the messaging service.
     */
    public static void push(Bundle data) {
        Application app = bindMessagingService();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtras(data));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new push token, handed to the messaging service the way the library does when its token changes. */
    public static void newToken(String token) {
        Application app = bindMessagingService();
        new FcmBroadcastProcessor(app).process(
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    /**
     * The service that the manifest declares for MESSAGING_EVENT, created, and its binder answering
     * the library's bind (on a device Android creates and binds it).
     */
    private static Application bindMessagingService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            Service service = Robolectric.buildService(type, event).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
                    new ComponentName(app, type), service.onBind(event));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }
}
