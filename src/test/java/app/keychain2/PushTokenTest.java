package app.keychain2;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.provider.Settings;
import app.prefs.CryptoPreferenceManager;
import application.FakeAndroidKeyStore;
import application.HostStart;
import application.MobileApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import server.BackendRedirect;
import server.StandInServer;
import server.State;

/**
 * A new push token, handed to the manifest's messaging service as the library does, goes to the
 * users API; the device is unregistered again at logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class PushTokenTest {

    private StandInServer server;

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Before
    public void signedIn() throws Exception {
        server = new StandInServer();
        // The address returned by start becomes the BackendRedirect property for this test.
        System.setProperty(BackendRedirect.PROPERTY, server.start(0));
        CryptoPreferenceManager.sharedPreferences.edit()
                .putBoolean("preference_saved", true)
                .putString("user_token", "Bearer " + State.MEMBER_SESSION)
                .commit();
        // a device always has one; Robolectric's settings start without it
        Settings.Secure.putString(MobileApplication.application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    @After
    public void stopStandIn() throws Exception {
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop();
    }

    /**
     * Checks before each sleep, so a condition already true costs no wait; at most 500 rounds of a
     * 10 ms sleep followed by a main-looper idle, then it returns quietly.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newTokenIsRegisteredThenUnregisteredAtLogout() throws Exception {
        HostStart.newToken("push-token-1");
        // The stored version code reaching 374 is taken as the sign that handling the token has
        // finished.
        waitFor(() -> CryptoPreferenceManager.sharedPreferences.getInt("last_app_version_code", 0) == 374);

        assertEquals("push-token-1", CryptoPreferenceManager.sharedPreferences.getString("firebase_push_token", null));
        assertEquals(374, CryptoPreferenceManager.sharedPreferences.getInt("last_app_version_code", 0));

        // A one-element array, because a Java lambda can only capture effectively final locals but
        // may change an array's element.
        int[] loggedOut = {0};
        NotificationDataProvider.INSTANCE.deletePushToken("Bearer " + State.MEMBER_SESSION, "push-token-1",
                () -> loggedOut[0]++);
        waitFor(() -> loggedOut[0] > 0);
        // Exactly one callback is expected, not merely at least one.
        assertEquals(1, loggedOut[0]);
    }
}
