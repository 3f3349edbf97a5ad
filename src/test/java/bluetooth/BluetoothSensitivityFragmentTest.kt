package bluetooth

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.databinding.BluetoothSensitivityBindingImpl
import app.databinding.HomeSettingsBindingImpl
import app.prefs.CryptoPreferenceManager
import app.screens.SettingFragment
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.R
import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel
import io.alsavel.core.sdk.SdkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J9: checking "low" in the screen's radio group sets the SDK's sensitivity and checks that radio;
 * the Settings tab's Twist & Go switch stores its choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class BluetoothSensitivityFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /** The preferences outlive the test (other tests read these keys). */
    @After
    fun clearLocation() {
        CryptoPreferenceManager.sharedPreferences.edit()
            .remove("last_property_location").remove("customer_access_provider_detail").remove("twistAndGo").commit()
    }

    @Test
    fun lowIsCheckedAndApplied() {
        CryptoPreferenceManager.sharedPreferences.edit()
            .putString("last_property_location", """{"location":{"customer_uuid":"c1"}}""")
            .putString("customer_access_provider_detail", """{"customers":[{"uuid":"c1","mobile_access_provider":"HID"}]}""")
            .commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val binding = BluetoothSensitivityBindingImpl(null,
            LayoutInflater.from(activity).inflate(R.layout.fragment_bluetooth_sensitivity, null))
        binding.setViewModel(BluetoothSensitivityViewModel())
        val fragment = BluetoothSensitivityFragment()
        // The screen inflates through the io.alsavel mapper, not in yet: the binding and context
        // go where onCreateView and onAttach put them.
        BluetoothSensitivityFragment::class.java.getDeclaredField("binding").apply { isAccessible = true }.set(fragment, binding)
        fragment.contextWrapper = activity
        fragment.contextAvailable = true

        fragment.onCheckedChanged(binding.bluetoothSensitivityGroup, binding.lowSensitive.id)
        binding.executePendingBindings()

        assertEquals(SdkManager.BluetoothSenstivity.LOW, SdkManager.getInstance().bluetoothSensitivity)
        assertTrue(binding.lowSensitive.isChecked)
        assertFalse(binding.normalSensitive.isChecked)
    }

    @Test
    fun twistAndGoSwitchIsStored() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val binding = HomeSettingsBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.fragment_setting, null))
        binding.twistGoToggleSwitch.isChecked = false

        SettingFragment().onCheckedChanged(binding.twistGoToggleSwitch, false)

        assertFalse(CryptoPreferenceManager.sharedPreferences.getBoolean("twistAndGo", true))
    }
}
