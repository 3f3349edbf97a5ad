package app.screens

import android.content.Intent
import android.os.Looper
import android.view.View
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

/** J14: About (opened by class name, as the device status screen does) shows the access provider; without HID the SDK rows hide. */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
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
