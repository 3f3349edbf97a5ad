package io.alsavel.Activity

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.fragment.LocationOnFragment
import app.login.LoginFragment
import application.FakeAndroidKeyStore
import io.alsavel.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The DAA host shows the screen its fragment_name extra names (the landing screen opens the login so). */
@RunWith(RobolectricTestRunner::class)
class DetailAppActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun showsTheNamedScreen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailAppActivity::class.java)
            .putExtra("fragment_name", LoginFragment::class.java.name)
        val activity = Robolectric.buildActivity(DetailAppActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_container) is LoginFragment)
    }

    /** Back on the location screen leaves it open unless the app-open mode is enforced (back once, not twice). */
    @Test
    fun backKeepsTheLocationScreenWhenAppOpenIsNotEnforced() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailAppActivity::class.java)
            .putExtra("fragment_name", LocationOnFragment::class.java.name)
        val activity = Robolectric.buildActivity(DetailAppActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }
}
