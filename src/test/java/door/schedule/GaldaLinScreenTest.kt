/*
 * Opens DetailActivity with a door and its schedule list as JSON, then works GaldaLinFragment as a
 * user would. It turns the schedule switch on, opens the schedule row's picker, picks the second
 * entry through the picker's listener, closes the picker and presses the enable button. The result
 * intent and the door stored on the StandInServer must then both carry the picked schedule,
 * enabled.
 */
package door.schedule

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.idleUntil
import application.tap
import application.tapNavigation
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import multiselect.SelectionDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/** Door schedule (DA 1001031): the door's schedules are listed; a picked one is enabled and saved on the door. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class GaldaLinScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val DOCK = "d0000001-0000-4000-8000-000000000003"
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MERCURY}","customer_uuid":"${State.CUSTOMER}","hardware_provider":"MERCURY"}}""").commit()
    }

    @After fun stop() { System.clearProperty(BackendRedirect.PROPERTY); server.stop() }

    @Test
    fun aPickedScheduleIsSavedOnTheDoor() {
        val data = """{"altaLiaModel":{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_operator_type":"assa_abloy_ip_lock",
            "door_unlock_schedule_uuid":"5c01","is_door_unlock_schedule_enabled":false},
            "scheduleList":[{"id":"1","uuid":"5c01","name":"Office Hours","is_on":true},{"id":"2","uuid":"5c02","name":"Weekend","is_on":false}]}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001031L)
            .putExtra("alsavel_door_intent_schedule_data", data)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as GaldaLinFragment
        // The door's door_unlock_schedule_uuid, 5c01, matches the first list entry, so the status
        // shows that entry's name, Office Hours.
        assertEquals("Office Hours", fragment.binding.scheduleStatus.text.toString())
        // the warning shows only once the schedule is edited
        assertEquals(View.GONE, fragment.binding.warningLayout.visibility)

        // the switch turns the schedule on and shows its row, which opens the door's schedules; Weekend is picked
        tap(fragment.binding.scheduleSwitch)
        tap(fragment.binding.scheduleLayout)
        // The picker is found by its tag, and the cast fails if the row opened anything else.
        val picker = activity.supportFragmentManager.findFragmentByTag("SelectionDialogFragment") as SelectionDialogFragment
        assertEquals(listOf("Office Hours", "Weekend"), picker.selectionList.map { it.name })
        // The listener is called directly with index 1 (Weekend, uuid 5c02) instead of tapping
        // that row.
        picker.listener!!.onSelectionItemChanged(picker.selectionList[1])
        // the picker's toolbar arrow closes it
        tapNavigation(picker.toolbar)
        // Both are checked because a button can be enabled yet still drawn dimmed.
        assertTrue(fragment.binding.enableButton.isEnabled && fragment.binding.enableButton.alpha == 1f)
        tap(fragment.binding.enableButton)
        // The save reply arrives on another thread, so the main looper is polled until the
        // activity finishes.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val door = shadowOf(activity).resultIntent.getStringExtra("door_detail_data")!!
        // These are substring checks on the compact JSON. The door string itself is the failure
        // message, so a failure prints it.
        assertTrue(door, door.contains("\"door_unlock_schedule_uuid\":\"5c02\"") && door.contains("\"is_door_unlock_schedule_enabled\":true"))
        // The stored door shows that the save reached the server, not only the screen's result.
        assertEquals("5c02", server.state.doors[DOCK]!!.get("door_unlock_schedule_uuid").asString)
    }
}
