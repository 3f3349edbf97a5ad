package app.screens

import android.view.View
import android.widget.TextView
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import server.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J10: at a Mercury location (where emergency plans show), the Settings tab, selected in the main screen, asks the stand-in for the location's
 * emergency trigger count and writes it under the emergency card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class SettingTriggerCountTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO(location = State.LOCATION_MERCURY)

    @After fun stop() = main.stop()

    @Test
    fun theLocationsTriggeredPlansShowUnderTheEmergencyCard() {
        val activity = main.start()
        val view = main.tab(activity, R.id.settings_tab).requireView()
        val progress = view.findViewById<View>(R.id.trigger_count_progress)!!
        main.idleUntil { progress.visibility == View.GONE }

        val label = view.findViewById<TextView>(R.id.trigger_count_label)!!
        assertEquals("1 triggered", label.text.toString())
        assertEquals(View.VISIBLE, label.visibility)
    }
}
