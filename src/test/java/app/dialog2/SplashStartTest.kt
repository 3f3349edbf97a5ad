package app.dialog2

import android.os.Looper
import app.base.fragment.LandingFragment
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * J1: the app starts as Android starts it (the manifest's Application, then the launcher
 * SplashActivity); signed out, the splash screen opens the landing screen 4 s later.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun signedOutStartOpensLandingAfterFourSeconds() {
        // The splash layout inflates through the io.alsavel data-binding mapper: skipped until it is in.
        assumeTrue(runCatching { Class.forName("io.alsavel.DataBinderMapperImpl") }.isSuccess)
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(3900))
        assertNull(shadowOf(splash).nextStartedActivity)

        looper.idleFor(Duration.ofMillis(200))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("io.alsavel.Activity.DetailAppActivity", next.component!!.className)
        assertEquals(LandingFragment::class.java.name, next.getStringExtra("fragment_name"))
        assertTrue(splash.isFinishing)
    }
}
