/*
 * Drives the door detail screen of DetailActivity under Robolectric against a StandInServer
 * started fresh for each test, whose address reaches the app through the BackendRedirect system
 * property. start() points the app at that server, resets the shared realtime client, reports a
 * validated Wi-Fi network and signs in with edit rights, and stop() undoes each of these. open()
 * builds the activity with a door JSON as an intent extra and returns the activity, for finding
 * dialogs by tag, together with the fragment's data binding. Tests then tap views and poll with
 * idleUntil until the screen or the server's stored door shows the change.
 */
package app.altalia

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.channel.RealtimeClient
import app.databinding2.AltaLiaBinding
import app.databinding2.SelectableItemBindingBase
import app.dialogs.AccessModeDialog
import app.dialogs.DoorNameUpdateDialog
import app.prefs.CryptoPreferenceManager
import application.idleUntil
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import application.tapNavigation
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.BackendRedirect
import server.StandInServer
import server.State

/** Door detail (DA 1001014): the door from the door list is shown and renamed at the stand-in (its dialog closes on its toolbar arrow); its access mode is picked from the listed modes, and a rotation closes that picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class DoorDetailScreenTest {
    /**
     * The key store is installed once, before any test touches CryptoPreferenceManager. DOCK
     * serves as both id and uuid in every door JSON here and as the key into server.state.doors.
     */
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val DOCK = "d0000001-0000-4000-8000-000000000003"
    }

    /**
     * Assigned inside start() through also, so stop() and the assertions use the same instance the
     * app is sending its requests to.
     */
    private lateinit var server: StandInServer

    @Before fun start() {
        // The server is started before the property is set because the property's value is the
        // string that start(0) returns.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // the realtime client is shared and static; a new one connects to this test's stand-in
        RealtimeClient.pusher = null
        // a validated Wi-Fi network: offline, the screen shows its no-internet view in place of the door's rows
        onValidatedWifi()
        // Edit rights are granted by default; the no-rights test calls signIn again with false,
        // which overwrites the same two keys before it opens the screen.
        signIn(canUpdateDoor = true)
    }

    /**
     * Stores the admin session as a bearer token and a last_property_location JSON whose
     * rule.canUpdateDoor is the flag, so false gives "rule":{"canUpdateDoor":false}; commit()
     * writes synchronously, so the activity built next reads the new values.
     */
    private fun signIn(canUpdateDoor: Boolean) {
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MERCURY}",
                "customer_uuid":"${State.CUSTOMER}","hardware_provider":"MERCURY"},"rule":{"canUpdateDoor":$canUpdateDoor}}""").commit()
    }

    /**
     * Disconnecting here pairs with clearing RealtimeClient.pusher in start(), so no realtime
     * connection outlives the server it was opened against.
     */
    @After fun stop() { RealtimeClient.disconnect(); System.clearProperty(BackendRedirect.PROPERTY); server.stop() }

    /**
     * fragment_type 1001014 selects the door detail screen, door_detail_data carries the door
     * JSON, and the position is always 0.
     */
    private fun open(door: String): Pair<DetailActivity, AltaLiaBinding> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001014L)
            .putExtra("door_detail_position", 0)
            .putExtra("door_detail_data", door)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // Runs the main-thread tasks queued during setup, so the fragment has been placed in
        // filter_frame_container before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!
        // The !! stops the test at once if the fragment's root view has no data binding.
        return activity to DataBindingUtil.getBinding<AltaLiaBinding>(fragment.requireView())!!
    }

    @Test
    fun showsTheDoorAndRenamesIt() {
        // The door arrives named "Loading Dock", and lastClosedText is the view that shows the
        // name.
        val (activity, binding) = open("""{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE","is_locked":true}""")
        assertEquals("Loading Dock", binding.lastClosedText.text.toString())

        // the dialog's toolbar arrow closes it
        tap(binding.doorStatusLayout)
        // The cast throws if tapping the status row did not show the rename dialog under this tag.
        val toolbar = (activity.supportFragmentManager.findFragmentByTag("DoorNameUpdateDialog") as DoorNameUpdateDialog).binding.toolbar
        tapNavigation(toolbar)
        // Dismissal finishes on a later main-thread pass, so the test polls before asserting that
        // the tag is gone.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("DoorNameUpdateDialog") == null }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("DoorNameUpdateDialog"))

        // A second tap opens a new rename dialog, since the first one was removed.
        tap(binding.doorStatusLayout)
        val dialog = activity.supportFragmentManager.findFragmentByTag("DoorNameUpdateDialog") as DoorNameUpdateDialog
        dialog.binding.edtDoorName.setText("Dock A")
        tap(dialog.binding.btnApply)
        // The label is polled; the assertions below then check both the label and the server's
        // stored name, so the rename must have reached the server as well.
        idleUntil { binding.lastClosedText.text.toString() == "Dock A" }

        assertEquals("Dock A", binding.lastClosedText.text.toString())
        assertEquals("Dock A", server.state.doors[DOCK]!!.get("name").asString)
    }

    @Test
    fun theAccessModePickerListsTheModesAndAppliesOne() {
        // door_operator_type "reader" appears in each door JSON that opens the access mode picker,
        // and not in the rename test's door.
        val (activity, binding) = open("""{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE",
            "door_operator_type":"reader","is_locked":true}""")
        // CARD_OR_MOBILE is shown as "Card or mobile"; the label is polled because it may be set
        // after the first idle.
        idleUntil { binding.lastOpenedText.text.toString() == "Card or mobile" }

        tap(binding.lockLayout)
        val picker = activity.supportFragmentManager.findFragmentByTag("AccessModeDialog") as AccessModeDialog
        val rows = picker.binding.rvAccessModes
        // The four labels are compared in this exact order, each read through its row's
        // SelectableItemBindingBase binding; childCount counts only attached rows, so all four
        // must be laid out.
        assertEquals(listOf("Card or mobile", "Card and PIN", "Unlocked", "Locked"), (0 until rows.childCount).map {
            DataBindingUtil.getBinding<SelectableItemBindingBase>(rows.getChildAt(it))!!.label.text.toString()
        })
        // The picker's button reuses the filter_apply string resource.
        assertEquals(activity.getString(R.string.filter_apply), picker.binding.applyButton.text.toString())

        // Row 1 is "Card and PIN" in the list above; after apply the server stores it as
        // CARD_AND_PIN.
        tap(rows.getChildAt(1))
        tap(picker.binding.applyButton)
        // The server keeps the mode under "access_mode", while the JSON given to the screen names
        // it "door_access_mode".
        idleUntil { server.state.doors[DOCK]!!.get("access_mode").asString == "CARD_AND_PIN" }
        assertEquals("CARD_AND_PIN", server.state.doors[DOCK]!!.get("access_mode").asString)
    }

    @Test
    fun aRotatedScreenClosesTheAccessModePickerInsteadOfCrashing() {
        // The intent is built here instead of through open() because the test needs the
        // ActivityController in order to recreate the activity.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001014L)
            .putExtra("door_detail_position", 0)
            .putExtra("door_detail_data", """{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE",
                "door_operator_type":"reader","is_locked":true}""")
        val controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DataBindingUtil.getBinding<AltaLiaBinding>(controller.get().supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!.requireView())!!
        idleUntil { binding.lastOpenedText.text.toString() == "Card or mobile" }
        tap(binding.lockLayout)

        // recreate() destroys and rebuilds the activity as a configuration change does, with the
        // picker opened by the tap above still showing.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // controller.get() now returns the rebuilt activity, whose fragment manager must hold no
        // restored picker.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("AccessModeDialog"))
    }

    @Test
    fun aRefusedUnlockPutsTheSwitchBackWithoutAnotherRequest() {
        // The server's door is put in lockdown before the screen opens, so the unlock the switch
        // requests is refused.
        server.state.doors[DOCK]!!.addProperty("is_lockdown", true)
        val (_, binding) = open("""{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE",
            "is_locked":true,"is_quick_grant_allowed":true}""")
        // is_locked true shows the remote switch unchecked.
        assertEquals(false, binding.remoteToggle.isChecked)

        // Setting isChecked in code fires the switch's change listener just as a user's toggle
        // does.
        binding.remoteToggle.isChecked = true
        // The refusal comes back as a toast, so the test polls until one has been shown.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // a second request, had the switch's revert sent one, would answer within this time
        Thread.sleep(300)
        // Idling again delivers anything posted during the sleep before the toasts are counted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Door is in lockdown", ShadowToast.getTextOfLatestToast())
        // A count of exactly one toast is how the test sees that putting the switch back sent no
        // second request.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(false, binding.remoteToggle.isChecked)
    }

    @Test
    fun withoutDoorEditRightsTheNameCannotBeChanged() {
        // Overwrites the rights that start() granted, before the activity reads them.
        signIn(canUpdateDoor = false)
        val (activity, binding) = open("""{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE"}""")

        tap(binding.doorStatusLayout)

        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("DoorNameUpdateDialog"))
        // Without edit rights the door switch is disabled as well as the rename dialog.
        assertEquals(false, binding.doorToggle.isEnabled)
    }
}
