/*
 * Starts SplashActivity under Robolectric against a StandInServer and checks which screen the
 * splash opens next for five kinds of start: signed out, signed in, a session link, a link it does
 * not act on, and portal links. The server's start value is published through the BackendRedirect
 * system property before any activity is built. Encrypted preferences are cleared before each
 * test. Time-based behaviour is checked by idling the main looper for chosen spans. Where a
 * network reply is awaited, the test sleeps and idles in a loop.
 */
package app.dialog2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.base.fragment.LandingFragment
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.R
import io.alsavel.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRedirect
import server.StandInServer
import server.State
import java.time.Duration

/**
 * The app starts as Android starts it (the manifest's Application, then the launcher
 * SplashActivity); signed out, the splash screen opens the landing screen 4 s later.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    companion object {
        /**
         * JvmStatic on the companion gives JUnit the static method it needs, so the fake key store
         * is installed once, before any test and before CryptoPreferenceManager is used.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * This is lateinit, so stop checks isInitialized. A failure in start before assignment then
     * does not add a second error in stop.
     */
    private lateinit var server: StandInServer

    @Before fun start() {
        // Clearing with commit is synchronous. It keeps one test's stored sign-in, such as the
        // preferences the signed-in test writes, out of the next test.
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        // Port 0 lets the server pick a free port. Whatever start returns becomes the redirect
        // property.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
    }

    /**
     * The property is cleared before the server stops, so nothing later reads a redirect to a dead
     * server.
     */
    @After fun stop() { if (::server.isInitialized) { System.clearProperty(BackendRedirect.PROPERTY); server.stop() } }

    @Test
    fun signedOutStartOpensLandingAfterFourSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Nothing is started at 3900 ms, but something is by 4100 ms. This pins the splash delay
        // between those two marks.
        looper.idleFor(Duration.ofMillis(3900))
        assertNull(shadowOf(splash).nextStartedActivity)

        looper.idleFor(Duration.ofMillis(200))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("io.alsavel.Activity.DetailAppActivity", next.component!!.className)
        assertEquals(LandingFragment::class.java.name, next.getStringExtra("fragment_name"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedInStartLoadsLocationsThenOpensMain() {
        CryptoPreferenceManager.sharedPreferences.edit().putBoolean("preference_saved", true)
            .putString("user_token", "Bearer " + State.MEMBER_SESSION).commit()
        // Fine location is granted on the application's shadow before the activity starts, so no
        // permission request interrupts the start.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The reply arrives off the main thread. Up to 500 rounds of a 10 ms sleep plus a looper
        // idle give it about five seconds to post the next activity.
        for (i in 0 until 500) {
            // When nothing has started yet, the run block sleeps, idles and yields null, so the
            // loop continues.
            next = shadowOf(splash).nextStartedActivity ?: run { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); null }
            if (next != null) break
        }
        assertEquals("io.alsavel.Activity.MainActivity", next!!.component!!.className)
        assertEquals(State.LOCATION_MAIN,
            CryptoPreferenceManager.sharedPreferences.getString("last_property_location_opened_by_user", null))
    }

    @Test
    fun sessionLinkOpensLoadingWithBearerToken() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://login?user_session=s3ss10n"))
        // the manifest routes the login page's redirect to the splash screen
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // Making the intent explicit to the resolved activity hands the splash exactly the link
        // the manifest would route to it.
        link.setClassName(app, SplashActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        // There is no looper idling here. A session link leads on during setup, not after the
        // splash delay.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("app.loader.LoadingFragment", next.getStringExtra("fragment_name"))
        // The session value from the link is passed on with a Bearer prefix.
        assertEquals("Bearer s3ss10n", next.getStringExtra("valid_user_token"))
    }

    /** Signed out, a link the splash screen does not act on, or a session link without a session, still leads on to landing. */
    @Test
    fun signedOutUnknownLinkStillOpensLanding() {
        // One link has a path the splash does not handle, and the other has an empty user_session
        // value. Both must still end on landing.
        for (link in listOf("exampleapp://register/invite?code=1", "exampleapp://login?user_session=")) {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            // 4100 ms passes the four-second delay checked in the first test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
            assertEquals(LandingFragment::class.java.name, shadowOf(splash).nextStartedActivity.getStringExtra("fragment_name"))
        }
    }

    /** The login portal's reset link reaches the splash screen, which hands it through the landing screen to the login page. */
    @Test
    fun resetLinkOpensItsLoginPage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.portal.example/reset_password?token=r1"))
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link.setClassName(app, SplashActivity::class.java.name)).setup().get()
        // installed from the Play Store, as the landing screen's install-source check wants
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // The intent the splash started is replayed into a new DetailAppActivity acting as the
        // landing screen. Its forwarded startActivityForResult intent then builds the login
        // screen.
        val landing = Robolectric.buildActivity(DetailAppActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val login = Robolectric.buildActivity(DetailAppActivity::class.java, shadowOf(landing).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The reset link keeps its own query and gains mobile=yes after it, joined with an
        // ampersand.
        assertEquals("https://login.portal.example/reset_password?token=r1&mobile=yes",
            shadowOf(login.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    /** A register link without a query gets the mobile flag as its query. */
    @Test
    fun registerLinkWithoutQueryGetsTheMobileFlag() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.portal.example/register")).setClassName(app, SplashActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        // With no query present, mobile=yes becomes the whole query. The rewritten link travels in
        // the deepLinkUrl extra.
        assertEquals("https://login.portal.example/register?mobile=yes", shadowOf(splash).nextStartedActivity.getStringExtra("deepLinkUrl"))
    }
}
