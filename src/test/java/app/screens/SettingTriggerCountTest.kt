package app.screens

import android.view.View
import android.widget.TextView
import app.callbacks.MeldaNiaViewModel
import app.callbacks.RevertPrilaZoCallback
import app.customplan.CustomPlanRepository
import app.customplan.CustomPlanUpdateTask
import app.meldania.UpdateMeldaNiaJob
import app.prilazo.model.RevertPrilaZoRequestModel
import application.FakeAndroidKeyStore
import application.onMain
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
import pelreza.PelreZaViewModel
import pelreza.TriggerPlanCallback

/**
 * At a Mercury location (where emergency plans show), the Settings tab, selected in the main screen, asks the stand-in for the location's
 * emergency trigger count and writes it under the emergency card; the count follows a plan's revert and trigger.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class SettingTriggerCountTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO(location = State.LOCATION_MERCURY)

    @After fun stop() = main.stop()

    /**
     * The Settings tab's count, once it has come: the label, or null while it is hidden. The tab asks on resume, as when the
     * user comes back from the emergency card's plans screen (whose rows DateUtils2's blank pattern keeps from showing: its
     * revert and trigger requests run here).
     */
    private fun count(activity: io.alsavel.Activity.MainActivity): String? {
        if (activity.currentFragment is SettingFragment) main.controller.pause().resume()
        val view = main.tab(activity, R.id.settings_tab).requireView()
        val progress = view.findViewById<View>(R.id.trigger_count_progress)!!
        main.idleUntil { progress.visibility == View.GONE }
        val label = view.findViewById<TextView>(R.id.trigger_count_label)!!
        return if (label.visibility == View.VISIBLE) label.text.toString() else null
    }

    @Test
    fun theLocationsTriggeredPlansShowUnderTheEmergencyCard() {
        val activity = main.start()
        // the warehouse's "Dock Lockdown" is triggered in the stand-in's seed
        assertEquals("1 triggered", count(activity))

        val dock = "e0000002-0000-4000-8000-000000000003"
        onMain { UpdateMeldaNiaJob(MeldaNiaViewModel().getRepository(), State.CUSTOMER, dock, RevertPrilaZoRequestModel("drill over"), RevertPrilaZoCallback(MeldaNiaViewModel(), null)).execute() }
        assertEquals(null, count(activity))
        onMain { CustomPlanUpdateTask(CustomPlanRepository(), State.CUSTOMER, dock, TriggerPlanCallback(PelreZaViewModel(), null)).run() }
        assertEquals("1 triggered", count(activity))
    }
}
