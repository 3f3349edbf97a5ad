/*
 * Checks two things: the string stored under "norvaTra" turns on exactly one of three LiveData
 * flags, and restartBluetoothScan posts work on the main looper exactly 1000 ms ahead, measured
 * against Robolectric's paused looper clock.
 */
package io.alsavel.norvaTra

import android.os.Looper
import android.os.SystemClock
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.norvaTra.viewModel.NorvaTraViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The stored access mode reads back as its flag; a scanner restart waits one second. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class NorvaTraViewModelTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun storedModeIsTheOneFlagSet() {
        // "apReqUnlock" must map to apReqUnlock alone; the other two flags must read false, not
        // null.
        CryptoPreferenceManager.sharedPreferences.edit().putString("norvaTra", "apReqUnlock").commit()
        val viewModel = NorvaTraViewModel()
        viewModel.loadNorvaTra()
        assertTrue(viewModel.apReqUnlock.value!!)
        assertFalse(viewModel.apRecommended.value!!)
        assertFalse(viewModel.apReqAppToOpen.value!!)
    }

    @Test
    fun bluetoothRestartIsPostedOneSecondLater() {
        val looper = shadowOf(Looper.getMainLooper())
        // Draining queued tasks first means the next scheduled task afterwards is the one the
        // restart posts.
        looper.idle()
        val now = SystemClock.uptimeMillis()
        NorvaTraViewModel.restartBluetoothScan(null)
        // nextScheduledTaskTime is on the uptime clock, so the restart is due at now plus 1000 ms.
        assertEquals(Duration.ofMillis(now + 1000), looper.nextScheduledTaskTime)
        looper.idleFor(Duration.ofMillis(1000))
        // Duration.ZERO means nothing is left queued: the restart ran and did not post another
        // task.
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }
}
