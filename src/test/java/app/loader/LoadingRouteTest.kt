package app.loader

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.base.fragment.LandingFragment
import app.fragment.LocationOnFragment
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.core.base.DetailBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendRedirect
import server.StandInServer

/**
 * The loading step: once the locations are loaded, the loading screen resets the MDM settings
 * and routes on (the screen attached without a view, its route run directly); a session that the
 * backend rejects is told and leads back to the landing screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoadingRouteTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @After fun clearSettings() { CryptoPreferenceManager.sharedPreferences.edit().clear().commit() }

    @Test
    fun withoutLocationPermissionTheLocationScreenFollows() {
        val activity = Robolectric.buildActivity(DetailBaseActivity::class.java).setup().get()
        val screen = LoadingFragment()
        activity.supportFragmentManager.beginTransaction().add(screen, "loading")
            .setMaxLifecycle(screen, Lifecycle.State.CREATED).commitNow()
        screen.routeOn()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("io.alsavel.Activity.DetailAppActivity", next.component!!.className)
        assertEquals(LocationOnFragment::class.java.name, next.getStringExtra("fragment_name"))
        assertTrue(activity.isFinishing)
        // no MDM policy: every access mode allowed
        assertTrue(CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_setting_app_open_mode", false))
    }

    /** As the splash or landing screen starts it: a session the backend rejects shows its message, then landing. */
    @Test
    fun rejectedSessionShowsItsMessageAndReturnsToLanding() {
        val server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        try {
            val intent = Intent(ApplicationProvider.getApplicationContext(), DetailAppActivity::class.java)
                .putExtra("fragment_name", LoadingFragment::class.java.name).putExtra("valid_user_token", "Bearer web-unknown")
            val activity = Robolectric.buildActivity(DetailAppActivity::class.java, intent).setup().get()
            for (i in 0 until 500) {
                if (activity.isFinishing) break
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(LandingFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra("fragment_name"))
            assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast())
        } finally {
            System.clearProperty(BackendRedirect.PROPERTY)
            server.stop()
        }
    }
}
