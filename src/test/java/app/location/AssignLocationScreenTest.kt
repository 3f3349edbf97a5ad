/*
 * A single Robolectric test opens DetailActivity as fragment type 1001016, taps its
 * assign_location view, and checks that the activity finishes with RESULT_OK. No server or
 * preferences are set up.
 */
package app.location

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The assign-location screen's button closes its host with RESULT_OK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AssignLocationScreenTest {
    companion object {
        /**
         * Installed once before the class's test runs.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun assignButtonFinishesWithOk() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001016L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // Runs work posted during setup before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity.findViewById(R.id.assign_location)!!)
        // Checked straight after the tap with no further idling, so the finish must happen within
        // the click itself.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
