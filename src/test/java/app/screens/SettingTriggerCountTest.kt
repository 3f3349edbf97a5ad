package app.screens

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.customplan.CustomPlanRepository
import app.databinding.HomeSettingsBindingImpl
import app.prefs.CryptoPreferenceManager
import app.prilazo.model.TriggerCountRequestModel
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * J10: the Settings tab's emergency trigger count. The screen's request (CustomPlanRepository)
 * goes to the stand-in, and its callback writes the location's count under the emergency card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class SettingTriggerCountTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun theLocationsTriggeredPlansShowUnderTheEmergencyCard() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = HomeSettingsBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.fragment_setting, null))
        val fragment = SettingFragment()
        // The screen's Hilt host is not in the build: the binding goes where onCreateView puts it.
        SettingFragment::class.java.getDeclaredField("binding").apply { isAccessible = true }.set(fragment, binding)
        binding.triggerCountProgress.visibility = View.VISIBLE

        CustomPlanRepository().requestTriggerCount(State.CUSTOMER, TriggerCountRequestModel(arrayListOf(State.LOCATION_MAIN)),
            SettingFragment.TriggerCountCallback(context, fragment, State.LOCATION_MAIN))
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (binding.triggerCountProgress.visibility == View.GONE) break
            Thread.sleep(50)
        }

        assertEquals("1 triggered", binding.triggerCountLabel.text.toString())
        assertEquals(View.VISIBLE, binding.triggerCountLabel.visibility)
    }
}
