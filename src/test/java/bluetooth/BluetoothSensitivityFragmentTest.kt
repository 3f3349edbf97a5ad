/*
 * Drives the main screen's Settings tab through MainStartO and checks two of its rows. One test
 * opens the sensitivity screen from the tab, clicks the low radio, then reads the SDK singleton
 * and both radios. The other clicks the Twist & Go row on the tab itself, then reads the stored
 * preference and the switch.
 */
package bluetooth

import android.widget.RadioButton
import app.prefs.CryptoPreferenceManager
import app.screens.SettingFragment
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.sdk.SdkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Settings tab's sensitivity row opens the screen, where checking "low" (the location's
 * provider is HID) sets the SDK's sensitivity and checks that radio; the tab's Twist & Go row
 * flips and stores its switch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class BluetoothSensitivityFragmentTest {
    companion object {
        /**
         * Installed once, before the first main.start() builds any screen.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    @Test
    fun lowIsCheckedAndApplied() {
        val activity = main.start()
        main.click(main.tab(activity, R.id.settings_tab), R.id.bluetooth_sensitivity_container)
        // The fragment type comes from the type argument, and the screen must have been opened by
        // the row click above.
        val fragment = main.hosted<BluetoothSensitivityFragment>(main.follow(activity))

        main.click(fragment, R.id.bluetooth_sensitivity_low)

        assertEquals(SdkManager.BluetoothSenstivity.LOW, SdkManager.getInstance().bluetoothSensitivity)
        val view = fragment.requireView()
        assertTrue(view.findViewById<RadioButton>(R.id.bluetooth_sensitivity_low)!!.isChecked)
        assertFalse(view.findViewById<RadioButton>(R.id.bluetooth_sensitivity_normal)!!.isChecked)
    }

    @Test
    fun twistAndGoRowFlipsAndStoresTheSwitch() {
        val activity = main.start()
        val settings = main.tab(activity, R.id.settings_tab) as SettingFragment
        main.click(settings, R.id.twist_go_container)

        // The default passed is true, so a missing key fails as well; only a stored false, written
        // by the row's click, passes.
        assertFalse(CryptoPreferenceManager.sharedPreferences.getBoolean("twistAndGo", true))
        assertFalse(settings.requireView().findViewById<android.widget.CompoundButton>(R.id.twist_go_toggle_switch)!!.isChecked)
    }
}
