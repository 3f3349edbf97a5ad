package app.doorlist

import android.os.Looper
import app.api3.NetworkManager
import app.channel.RealtimeClient
import app.dispatch2.QuickAccessContext
import app.dispatch2.ResultDispatcher
import app.doorlist2.DoorListModel
import androidx.databinding.DataBindingUtil
import app.altalia.AltaLiaFragment
import app.databinding2.AltaLiaBinding
import app.dialogs.DoorNameUpdateDialog
import app.prefs.CryptoPreferenceManager
import door.schedule.GaldaLinFragment
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import door.list.DoorListAdapter
import doorlist.DoorListCallback
import doors.DoorsTabFragment
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import application.onMain
import application.tap
import application.tapNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.State

/** The admin tab's door list against the stand-in: load, quick unlock, door_updated; filter and listing rules. */
@RunWith(RobolectricTestRunner::class)
class DoorListTest {
    companion object {
        private const val ADMIN = "Bearer " + State.ADMIN_SESSION

        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO(location = State.LOCATION_MERCURY)

    @Before fun start() = main.serve()

    @After fun stop() {
        RealtimeClient.disconnect()
        main.stop()
    }

    /** The door list view model over the services as ServiceRegistry builds them. */
    private fun viewModel(): DoorListViewModel {
        NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
        NetworkManager.serviceClass = DoorListService::class.java
        val doors = NetworkManager.build(false) as DoorListService
        NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
        val mercuryDoors = NetworkManager.build(false) as DoorListService
        return DoorListViewModel(QuickAccessContext(doors, mercuryDoors))
    }

    /** The admin tab's Doors page, once [ready] holds for it. */
    private fun doorsPage(activity: io.alsavel.Activity.MainActivity, ready: (DoorListFragment) -> Boolean): DoorListFragment {
        activity.bottomNavigationView!!.selectedItemId = R.id.admin_tab
        val tabs = activity.currentFragment as DoorsTabFragment
        fun page() = tabs.childFragmentManager.fragments.filterIsInstance<DoorListFragment>().singleOrNull()
        main.idleUntil { page()?.let(ready) == true }
        return page()!!
    }

    /**
     * Through the program: at the Mercury location the admin tab's Doors page lists its doors;
     * a row's swipe quick-unlocks the door at the stand-in and the door_updated event redraws the row.
     */
    @Test
    fun theAdminTabListsTheDoorsAndASwipeUnlocksOne() {
        // the realtime client is shared and static; a new one connects to this test's stand-in
        RealtimeClient.pusher = null
        val activity = main.launch()
        val list = doorsPage(activity) { it.adapter != null && main.server.realtime.subscribed(State.LOCATION_MERCURY) }.fragmentDoorListBinding.recyclerView
        fun row() = list.findViewHolderForAdapterPosition(0) as DoorListAdapter.LockViewHolder
        val switch = row().binding.slideSwitch
        assertEquals("Loading Dock", row().binding.doorName.text.toString())

        main.swipe(switch)
        val unlocked = activity.getString(R.string.unlocked)
        main.idleUntil { row().binding.lockStatus.text == unlocked && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(false, main.server.state.doors["d0000001-0000-4000-8000-000000000003"]!!.get("is_locked").asBoolean)
        assertEquals("Quick grant sent to Loading Dock", ShadowToast.getTextOfLatestToast())
        assertEquals(unlocked, row().binding.lockStatus.text)
    }

    /** A swipe the system cancels midway settles the thumb back and leaves the door locked. */
    @Test
    fun aCancelledSwipeSettlesBackAndUnlocksNothing() {
        RealtimeClient.pusher = null
        val activity = main.launch()
        val list = doorsPage(activity) { it.adapter != null && main.server.realtime.subscribed(State.LOCATION_MERCURY) }.fragmentDoorListBinding.recyclerView
        val switch = (list.findViewHolderForAdapterPosition(0) as DoorListAdapter.LockViewHolder).binding.slideSwitch
        val thumb = switch.findViewById<android.view.View>(R.id.slidingButtonIv)!!
        val rest = thumb.x
        main.swipe(switch, android.view.MotionEvent.ACTION_CANCEL)
        // left mid-track, the thumb's next tap would finish the swipe and unlock the door
        assertEquals(rest, thumb.x)
        assertEquals(true, main.server.state.doors["d0000001-0000-4000-8000-000000000003"]!!.get("is_locked").asBoolean)
    }

    /**
     * From the door list: a listed door's detail offers the lockdown switch (its reader is
     * online), lists the reader access modes and opens the schedule screen on the location's schedules.
     */
    @Test
    fun aListedDoorsDetailOffersLockdownAccessModesAndItsSchedule() {
        RealtimeClient.pusher = null
        val activity = main.launch()
        val list = doorsPage(activity) { (it.adapter?.itemCount ?: 0) > 0 }.fragmentDoorListBinding.recyclerView
        tap((list.findViewHolderForAdapterPosition(0) as DoorListAdapter.LockViewHolder).binding.rootLayout)
        val host = main.follow(activity)
        val detail = host.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AltaLiaFragment
        val binding = DataBindingUtil.getBinding<AltaLiaBinding>(detail.requireView())!!
        main.idleUntil { binding.lastOpenedText.text.isNotEmpty() && detail.schedules != null }

        assertEquals(true, binding.doorToggle.isEnabled)
        assertEquals("Card or mobile", binding.lastOpenedText.text.toString())
        tap(binding.timerLayout)
        val schedule = main.follow(host).supportFragmentManager.findFragmentById(R.id.filter_frame_container) as GaldaLinFragment
        assertEquals("Office Hours", schedule.binding.scheduleStatus.text.toString())
    }

    /**
     * At Harbour Office (not Mercury): a listed door renamed by finger (PUT v1/reader) keeps its new name at
     * the stand-in, on the detail and, back from it, on the list.
     */
    @Test
    fun aDoorRenamedAtHarbourOfficeIsShownRenamed() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_MAIN).commit()
        RealtimeClient.pusher = null
        val activity = main.launch()
        val list = doorsPage(activity) { (it.adapter?.itemCount ?: 0) > 0 }.fragmentDoorListBinding.recyclerView
        fun row() = (list.findViewHolderForAdapterPosition(0) as DoorListAdapter.LockViewHolder).binding
        assertEquals("Front Entrance", row().doorName.text.toString())
        tap(row().rootLayout)
        val host = main.follow(activity)
        val binding = DataBindingUtil.getBinding<AltaLiaBinding>(host.supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!.requireView())!!

        tap(binding.doorStatusLayout)
        val dialog = host.supportFragmentManager.findFragmentByTag("DoorNameUpdateDialog") as DoorNameUpdateDialog
        dialog.binding.edtDoorName.setText("Main Entrance")
        tap(dialog.binding.btnApply)
        main.idleUntil { binding.lastClosedText.text.toString() == "Main Entrance" }
        assertEquals("Main Entrance", binding.lastClosedText.text.toString())
        assertEquals("Main Entrance", main.server.state.doors["d0000001-0000-4000-8000-000000000001"]!!.get("name").asString)

        tapNavigation(host.findViewById(R.id.toolbar)!!)
        shadowOf(activity).receiveResult(host.intent, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        main.idleUntil { row().doorName.text.toString() == "Main Entrance" }
        assertEquals("Main Entrance", row().doorName.text.toString())
    }

    @Test
    fun locationDoorsFilterByName() {
        val viewModel = viewModel()
        val repository = viewModel.doorListRepository
        val call = repository.doorListService.getLocationReaders(ADMIN, State.LOCATION_MAIN, true)
        onMain { ResultDispatcher(call, repository, DoorListCallback(viewModel)).dispatch() }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.filterDoors("SERVER")
        assertEquals(listOf("Server Room"), viewModel.doors.value!!.value.map { it.siteLocation })
    }

    @Test
    fun onlyDoorsWithAControllerOrAnIpLockAreListed() {
        val model = Gson().fromJson(
            """{"meta":{"message":"ok"},"data":[
              {"id":"1","uuid":"1","name":"Lobby","door_access_mode":"CARD","controller":{"uuid":"c1"}},
              {"id":"2","uuid":"2","name":"Side","door_access_mode":"CARD"},
              {"id":"3","uuid":"3","name":"Annex","door_access_mode":"CARD","description":"ASSA_ABLOY_IP_LOCK"}]}""",
            DoorListModel::class.java
        )
        val viewModel = viewModel()
        DoorListCallback(viewModel).onSuccess(model)

        assertEquals(listOf("Lobby", "Annex"), viewModel.allDoors.map { it.siteLocation })
    }
}
