/*
 * Stores a last location for customer c1 and a provider detail marking c1 as HID, then sets HIGH
 * through one view model and checks the SdkManager singleton's scanning sensitivity. A fresh view
 * model then loads the state, which shows the level was stored rather than kept in the first
 * instance.
 */
package io.alsavel.blueSensitivity

import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel
import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel.SensitivityLevel
import io.alsavel.core.sdk.SdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** With an HID location, the chosen level reaches the SDK's scanning and reads back after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class BluetoothSensitivityViewModelTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun hidLevelIsAppliedAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        // The same uuid c1 in both entries is what ties the current location to the HID provider
        // entry.
        CryptoPreferenceManager.sharedPreferences.edit()
            .putString("last_property_location", """{"location":{"customer_uuid":"c1"}}""")
            .putString("customer_access_provider_detail", """{"customers":[{"uuid":"c1","mobile_access_provider":"HID"}]}""")
            .commit()

        BluetoothSensitivityViewModel().updateBluetoothSensitivity2(context, SensitivityLevel.HIGH)
        assertEquals(SdkManager.BluetoothSenstivity.HIGH, SdkManager.getInstance().bluetoothSensitivity)

        // A new instance, so nothing carries over in memory from the one that set the level.
        val reopened = BluetoothSensitivityViewModel()
        reopened.loadSensitivityState(context)
        assertTrue(reopened.highSelected.value!!)
        assertFalse(reopened.normalSelected.value!!)
    }
}
