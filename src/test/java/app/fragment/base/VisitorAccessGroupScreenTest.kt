package app.fragment.base

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import fragment.activity.DialogHelper
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import com.google.gson.Gson
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import multiselect.SelectionDialogFragment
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
import server.BackendRedirect
import server.StandInServer
import server.State
import java.util.UUID

/** Visitor access groups (DA 1001022), opened from an address book visitor's detail: a group picked in the field's picker is saved and returned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class VisitorAccessGroupScreenTest {
    companion object {
        /**
         * Runs once, before any test of the class and so before start touches
         * CryptoPreferenceManager.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * Assigned in start and read in stop, so it exists only between the two.
     */
    private lateinit var server: StandInServer

    @Before fun start() {
        // The also block stores the server in the field before its start result becomes the
        // property's value.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // commit writes synchronously, so the token and the location JSON (main location,
        // customer, canReadAccessGroup true) are stored before any activity in the test reads
        // them.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location",
                """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},"rule":{"canReadAccessGroup":true}}""").commit()
        onValidatedWifi()
    }

    @After fun stop() {
        // Clearing both the property and the preferences keeps one test's server address and token
        // out of the next test.
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    /**
     * Polls at most 300 rounds, each idling the main looper, checking, then sleeping 10 ms (about
     * 3 s in all). If the condition is true on the third round, it returns after two sleeps. On
     * timeout it returns quietly and the following assertions fail instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Grace Hopper of the address book (no groups yet), as the visitor detail shows her. */
    private val grace = """{"uuid":"${UUID.nameUUIDFromBytes("grace@example.com".toByteArray())}","name":"Grace Hopper","email":"grace@example.com"}"""

    /** The visitor detail (DA 1001020) of [visitor], the access groups (DA 1001022) its access card opens, and their hosts. */
    private fun accessGroupsOf(visitor: String): Triple<DetailActivity, Intent, DetailActivity> {
        // Fragment type 1001020 selects the visitor detail; the visitor is passed as a raw JSON
        // string.
        val detailIntent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001020L).putExtra("visitor_address_book_list", visitor)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, detailIntent).setup().get()
        tap((detail.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as DialogHelper).binding.accessCard)
        // Robolectric only records the started intent, so the access-group host is built by hand
        // from it.
        val intent = shadowOf(detail).nextStartedActivityForResult.intent
        // The default 0 makes a missing extra fail this check as well.
        assertEquals(1001022L, intent.getLongExtra("fragment_type", 0))
        // The request intent is returned too, because receiveResult needs it to match the result
        // to its request.
        return Triple(detail, intent, Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get())
    }

    @Test
    fun savesTheVisitorsNewAccessGroups() {
        // the visitor detail (DA 1001020) opens the access groups from its access card
        val (detail, intent, activity) = accessGroupsOf(grace)
        // Kept so its state can be checked after the result is delivered back to it.
        val visitor = detail.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as DialogHelper
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as VisitorAccessGroupFragment
        val input = fragment.binding.txInputAccessGroup
        // The field is tapped only once the group options have loaded.
        idleUntil { fragment.binding.viewModel!!.accessGroupOptions != null }

        // a tap on the field opens the picker over the location's groups; Gym is ticked
        tap(input)
        // The picker is found by the tag equal to its class's simple name.
        val picker = activity.supportFragmentManager.findFragmentByTag(SelectionDialogFragment::class.simpleName) as SelectionDialogFragment
        assertEquals(listOf("Lobby", "Gym", "Roof Terrace"), picker.selectionList.map { it.name })
        // Adapter position 1 is "Gym" in the list checked just above.
        tap(picker.rvMultiSelection.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(picker.btnApply)
        assertEquals("Gym", input.text.toString())
        tap(fragment.binding.btnApply)
        // Saving finishes the activity; the wait ends once it is finishing.
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("visitor_edit_info"), VisitorDetailModel::class.java)
        assertEquals(listOf("Gym"), saved.data.accessGroups.map { it.name })
        // the detail shows the saved groups
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals(listOf("Gym"), visitor.binding.viewModel!!.visitorState.value!!.accessGroups.map { it.name })
    }

    /**
     * The program started at North Warehouse (Mercury, elevator feature on): Ada's elevator field offers the
     * location's elevator access groups; one picked is saved with her groups.
     */
    @Test
    fun anElevatorGroupIsSavedAtTheMercuryLocation() {
        // The try and finally make main.stop run even when an assertion fails.
        val main = MainStartO(location = State.LOCATION_MERCURY)
        try {
            main.start()
            val ada = """{"uuid":"${UUID.nameUUIDFromBytes("ada@example.com".toByteArray())}","name":"Ada Lovelace","email":"ada@example.com"}"""
            // Only the access-group host is needed here; the detail and intent are discarded.
            val (_, _, activity) = accessGroupsOf(ada)
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as VisitorAccessGroupFragment
            val input = fragment.binding.txInputElevatorAccessGroup
            // Waits on both the cached options and the elevator field being shown before tapping
            // it.
            main.idleUntil { fragment.binding.viewModel!!.cachedOptions != null && input.isShown }
            tap(input)
            val picker = activity.supportFragmentManager.findFragmentByTag(SelectionDialogFragment::class.simpleName) as SelectionDialogFragment
            assertEquals(listOf("Lift Bank A", "Lift Bank B"), picker.selectionList.map { it.name })
            // Position 0 is "Lift Bank A".
            tap(picker.rvMultiSelection.findViewHolderForAdapterPosition(0)!!.itemView)
            tap(picker.btnApply)
            tap(fragment.binding.btnApply)
            main.idleUntil { activity.isFinishing }
            // the stand-in's answer, the visitor as kept
            val saved = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("visitor_edit_info"), VisitorDetailModel::class.java)
            // Pairs of name and type are compared, so the door group "Lobby", which was not picked
            // here, must precede the picked elevator group in the saved list.
            assertEquals(listOf("Lobby" to "DOOR", "Lift Bank A" to "ELEVATOR"), saved.data.accessGroups.map { it.name to it.type })
        } finally {
            main.stop()
        }
    }
}
