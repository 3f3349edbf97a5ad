package app.doorlist

import android.os.Looper
import app.api3.NetworkManager
import app.channel.RealtimeClient
import app.dispatch2.QuickAccessCall
import app.dispatch2.QuickAccessContext
import app.dispatch2.ResultDispatcher
import app.doorlist2.DoorListModel
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import com.google.gson.Gson
import doorlist.DoorListCallback
import doorlist.QuickAccessCallback
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import kotlinx.coroutines.runBlocking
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

/** J16: a location's doors load into DoorListViewModel and a quick grant reaches the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class DoorListTest {
    companion object {
        private const val ADMIN = "Bearer " + State.ADMIN_SESSION

        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var viewModel: DoorListViewModel

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", ADMIN).commit()
        // the door list services as ServiceRegistry builds them
        NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
        NetworkManager.serviceClass = DoorListService::class.java
        val doors = NetworkManager.build(false) as DoorListService
        NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
        val mercuryDoors = NetworkManager.build(false) as DoorListService
        viewModel = DoorListViewModel(QuickAccessContext(doors, mercuryDoors))
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun locationDoorsLoadAndFilterByName() {
        val repository = viewModel.doorListRepository
        val call = repository.doorListService.getLocationReaders(ADMIN, State.LOCATION_MAIN, true)
        runBlocking { ResultDispatcher(call, repository, DoorListCallback(viewModel)).dispatch() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Front Entrance", "Server Room"), viewModel.doors.value!!.value.map { it.siteLocation })
        assertEquals(false, viewModel.loading.value)
        viewModel.filterDoors("SERVER")
        assertEquals(listOf("Server Room"), viewModel.doors.value!!.value.map { it.siteLocation })
    }

    @Test
    fun quickUnlockReachesTheDoorAndComesBackAsDoorUpdated() {
        // the realtime client is shared and static; a new one connects to this test's stand-in
        RealtimeClient.pusher = null
        viewModel.subscribeToDoorUpdates(State.LOCATION_MERCURY, true)
        for (i in 0 until 500) if (!server.realtime.subscribed(State.LOCATION_MERCURY)) Thread.sleep(10)

        val repository = viewModel.doorListRepository
        val door = "d0000001-0000-4000-8000-000000000003"
        runBlocking {
            QuickAccessCall(repository.mercuryDoorListService, door, repository, true, QuickAccessCallback(viewModel)).run()
        }
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.pusherEvents.value != null) break
            Thread.sleep(10)
        }

        assertEquals("Quick grant sent to Loading Dock", viewModel.searchQuery.value)
        assertEquals(false, server.state.doors[door]!!.get("is_locked").asBoolean)
        val (update, channel) = viewModel.pusherEvents.value!!.value
        assertEquals(State.LOCATION_MERCURY, channel)
        assertEquals(door, update.uuid)
        assertEquals(false, update.isLocked)
        RealtimeClient.disconnect()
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
        DoorListCallback(viewModel).onSuccess(model)

        assertEquals(listOf("Lobby", "Annex"), viewModel.allDoors.map { it.siteLocation })
    }
}
