package app.base.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The landing screen opens the login screen for a result; an OK result with a token opens
 * the loading screen with it (the login result's branch, taken back from MultiCallback).
 */
@RunWith(RobolectricTestRunner::class)
class LandingLoginResultTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun loginResultWithTokenOpensLoading() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // installed from the Play Store, as the screen's install-source check wants (the host has no install record)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val intent = Intent(app, DetailBaseActivity::class.java)
            .putExtra("fragment_name", LandingFragment::class.java.name)
        val activity = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val landing = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as LandingFragment
        application.tap(landing.binding.button)

        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals("app.login.LoginFragment", login.intent.getStringExtra("fragment_name"))
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
            Intent().putExtra("valid_user_token", "Bearer t0k3n"))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("io.alsavel.Activity.DetailAppActivity", next.component!!.className)
        assertEquals("app.loader.LoadingFragment", next.getStringExtra("fragment_name"))
        assertEquals("Bearer t0k3n", next.getStringExtra("valid_user_token"))
        assertTrue(activity.isFinishing)
    }
}
