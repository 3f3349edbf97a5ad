package app.loader

import androidx.lifecycle.Lifecycle
import app.fragment.LocationOnFragment
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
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

/**
 * J2's loading step: once the locations are loaded, the loading screen resets the MDM settings
 * and routes on. Its layout inflates through DataBindingUtil (null until the io.alsavel mapper is
 * in), so the screen is attached without a view and its route is run directly.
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
}
