/*
 * Robolectric tests that drive logout against a StandInServer that `signedIn` starts, after it
 * stores a member bearer token and sets the BackendRedirect property to the server. `logoutShown`
 * starts `LogoutHelper.logout` on a bare FragmentActivity and polls the main looper until the
 * MessageDialog shows. The two web-view tests then read the WebView in that dialog and fire its
 * WebViewClient callbacks by hand. The shadow WebView only records the URL it was given, so no
 * page ever loads by itself. The settings test instead runs the full MainActivity through
 * MainStartO, taps the logout card and confirms the dialog.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentActivity;
import app.prefs.CryptoPreferenceManager;
import application.FakeAndroidKeyStore;
import application.MobileApplication;
import application.TouchKt;
import io.alsavel.Activity.MainActivity;
import io.alsavel.Activity.MainStartO;
import io.alsavel.Application.AlsavelApp;
import io.alsavel.R;
import io.alsavel.core.utils.MessageDialog;
import io.intercom.android.sdk.Intercom;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import server.BackendRedirect;
import server.StandInServer;
import server.State;

/**
 * Logout unregisters the device, clears the session, then ends once the logout page has loaded;
 * from Settings' logout card it does so also when the push token request fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class LogoutTest {

    /**
     * A new server for each test, started in `signedIn` and stopped in `stopStandIn`.
     */
    private StandInServer server;

    @BeforeClass
    public static void keyStore() {
        // Runs once for the class, before any setup writes to CryptoPreferenceManager.
        FakeAndroidKeyStore.install();
    }

    @Before
    public void signedIn() throws Exception {
        server = new StandInServer();
        // `start(0)` lets the system pick a free port, and the string it returns becomes the
        // redirect property; `stopStandIn` clears that property so later tests are not redirected.
        System.setProperty(BackendRedirect.PROPERTY, server.start(0));
        // `commit` writes synchronously, so the token is stored before the test starts logout; the
        // first test checks that the token is removed.
        CryptoPreferenceManager.sharedPreferences.edit()
                .putBoolean("preference_saved", true)
                .putString("user_token", "Bearer " + State.MEMBER_SESSION)
                .commit();
        Settings.Secure.putString(MobileApplication.application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Intercom.initialize(MobileApplication.application, "intercom-key", "intercom-app");
    }

    @After
    public void stopStandIn() throws Exception {
        // The property is cleared before the server stops, so nothing started afterwards resolves
        // to a closed port.
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop();
    }

    /** Starts LogoutHelper's logout, counting its ends in ended[0], and waits for its dialog to show. */
    private static void logoutShown(int[] ended) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The callback increments an array slot because a lambda may capture only effectively
        // final locals; the tests count how many times logout ends.
        new LogoutHelper().logout(activity, () -> ended[0]++);
        // Waits at most 500 × 10 ms, about 5 s, and idles the main looper each pass so posted work
        // runs; on timeout it returns quietly, and the caller's next dialog lookup fails instead.
        for (int i = 0; i < 500 && (MessageDialog.Companion.getCurrentDialog() == null
                || !MessageDialog.Companion.getCurrentDialog().isShowing()); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logoutClearsTheSessionAndEndsWhenTheLogoutPageHasLoaded() throws Exception {
        int[] ended = {0};
        logoutShown(ended);

        // The token is already gone while the dialog is still showing, so the session is cleared
        // before the page finishes.
        assertNull(CryptoPreferenceManager.sharedPreferences.getString("user_token", null));
        WebView page = TouchKt.webViewIn(MessageDialog.Companion.getCurrentDialog().getWindow().getDecorView());
        assertNotNull(page);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertEquals("https://login.accesscontrol.example/logout", url);
        // Logout has not ended yet, because the page has not reported finishing.
        assertEquals(0, ended[0]);

        // The shadow never finishes loading on its own, so `onPageFinished` is called directly, as
        // a real WebView would call it.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(1, ended[0]);
    }

    @Test
    public void aLogoutPageThatFailsToLoadEndsTheLogoutOnce() throws Exception {
        int[] ended = {0};
        logoutShown(ended);
        WebView page = TouchKt.webViewIn(MessageDialog.Companion.getCurrentDialog().getWindow().getDecorView());
        String url = Shadows.shadowOf(page).getLastLoadedUrl();

        // offline, the load starts, fails and still finishes, as a WebView reports it
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        client.onPageFinished(page, url);
        // An error followed by a finish ends logout exactly once, not once per callback.
        assertEquals(1, ended[0]);
    }

    @Test
    @Config(application = AlsavelApp.class)
    public void settingsLogoutClearsTheSessionWhenThePushTokenRequestFails() {
        // MainStartO's Firebase app has keys that the token request refuses
        MainStartO main = new MainStartO(State.MEMBER_SESSION, State.LOCATION_MAIN);
        try {
            MainActivity activity = main.start(null);
            main.click(main.tab(activity, R.id.settings_tab), R.id.cardLogout);
            TouchKt.tap(MessageDialog.Companion.getCurrentDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            // Polls until the token is cleared, since the push token request and the clearing run
            // asynchronously after the tap.
            main.idleUntil(() -> CryptoPreferenceManager.sharedPreferences.getString("user_token", null) == null);

            assertNull(CryptoPreferenceManager.sharedPreferences.getString("user_token", null));
        } finally {
            // Runs even when an assertion fails, so no dialog or running program is left over for
            // the next test.
            MessageDialog.DialogDismisser.INSTANCE.dismissCurrent();
            main.stop();
        }
    }
}
