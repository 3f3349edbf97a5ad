package application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.app.Service;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.inject.Named;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy;

/**
 * The host start shared by every test (Robolectric picks it up through
 * META-INF/services/org.robolectric.internal.AndroidSandbox$TestEnvironmentSpec): what Android does
 * for the app and the host does not, done from what the manifest declares.
 * <ul>
 * <li>The manifest's content providers are created before Application.onCreate, as Android does
 * (Robolectric's own provider install): FirebaseInitProvider sets Firebase up from the
 * google-services resources, PicassoProvider hands Picasso the context.</li>
 * <li>The phone is in touch mode, as one that a finger works is: no view takes focus by itself.</li>
 * <li>The phone has Google Play services and the Play Store, as system apps signed by Google, at the
 * version the library asks for: the library's availability check passes as on such a phone.</li>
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
        public void setUpApplicationState(String tmpDirName, ConfigurationStrategy.Configuration configuration,
                AndroidManifest appManifest) {
            super.setUpApplicationState(tmpDirName, configuration, appManifest);
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
            Signature google = new Signature(googleCertificate());
            for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                info.signatures = new Signature[] {google};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
                Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            }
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
     * Google's certificate, the first that play-services-basement checks a Play services package
     * against (its list of known certificates, under lost names).
     */
    private static byte[] googleCertificate() {
        try {
            Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
            known.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(((Object[]) known.get(null))[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
