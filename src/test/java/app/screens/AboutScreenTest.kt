package app.screens

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.DeviceStatusItemBinding
import app.ui.fragment.DevicesStatusFragment
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Settings tab's device status row lists the device checks (one row each), and seven taps on its version
 * open About with the location's access provider (HID: the SDK rows show); without HID (About
 * opened by class name, as the device status screen does) the SDK rows hide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AboutScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun deviceStatusRowThenSevenTapsOpenAbout() {
        val main = MainStartO()
        try {
            val activity = main.start()
            // the manifest names no version; an installed app has one
            shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionName = "3.13.3"
            main.click(main.tab(activity, R.id.settings_tab), R.id.device_status_container)
            val statusHost = main.follow(activity)
            val status = main.hosted<DevicesStatusFragment>(statusHost)
            assertTrue(status.devicesAdapter!!.itemCount > 0)
            // each check has its titled row on the screen (an enabled background restriction's row hides)
            val rows = status.fragmentDevicesStatusBinding.deviceStatusList
            val shown = SdkManager.getDeviceManager().availableChecks
                .filterNot { it.isEnabled && it.type == DeviceTypeEnum.BACKGROUND_RESTRICTION }.map { it.name }
            assertEquals(shown, (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.isShown }.map {
                DataBindingUtil.getBinding<DeviceStatusItemBinding>(it)!!.titleText.text.toString()
            })

            val version = status.fragmentDevicesStatusBinding.appVersion
            repeat(7) { application.tap(version) }
            val about = main.hosted<AboutFragment>(main.follow(statusHost))
            assertEquals("HID", about.txtAccessProvider.text.toString())
            assertEquals(View.VISIBLE, about.layoutSdkVersion.visibility)
        } finally {
            main.stop()
        }
    }

    @Test
    fun withoutHidTheSdkRowsHide() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        // the manifest names no version; an installed app has one
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "3.13.3"
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailBaseActivity::class.java)
            .putExtra("fragment_name", AboutFragment::class.java.name)
        val activity = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as AboutFragment
        assertEquals("3.13.3", fragment.appVersion.text.toString())
        assertEquals("NONE", fragment.txtAccessProvider.text.toString())
        assertEquals("P", fragment.appEnvironment.text.toString())
        assertEquals(View.GONE, fragment.layoutSdkVersion.visibility)
    }
}
