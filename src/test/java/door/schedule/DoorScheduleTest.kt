/*
 * Tests GaldaLinViewModel against a StandInServer, through a ScheduleRepository built from two
 * AcClient instances with one base URL each. A save is started on the view model, and its
 * repository's coroutines are joined on the main thread through onMain so that replies arriving on
 * the main looper can run. The looper is then idled once more so that values set on the view
 * model's LiveData can be read. A second test runs a GaldaLinFetchCoroutine with
 * ScheduleAccessModesCallback and checks the access modes it loads.
 */
package door.schedule

import android.os.Looper
import app.api3.NetworkManager
import app.doorlist2.DoorListModel
import app.galdalin.GaldaLinModel
import app.prefs.CryptoPreferenceManager
import app.schedule.AcClient
import app.schedule.GaldaLinFetchCoroutine
import app.zensanor.ScheduleAccessModesCallback
import app.schedule.ScheduleRepository
import application.FakeAndroidKeyStore
import application.MobileApplication
import com.google.gson.Gson
import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel
import application.onMain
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

/** A door's unlock schedule saved through GaldaLinViewModel comes back as the updated door. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class DoorScheduleTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val DOCK = "d0000001-0000-4000-8000-000000000003"
    }

    private lateinit var server: StandInServer
    private lateinit var repository: ScheduleRepository

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
        // the two schedule clients as ServiceRegistry builds them (21, 22)
        NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
        NetworkManager.serviceClass = AcClient::class.java
        // NetworkManager.build reads the base URL and serviceClass set before it, which is why
        // each setBaseUrl comes just before its build.
        val acClient = NetworkManager.build(false) as AcClient
        NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
        repository = ScheduleRepository(acClient, NetworkManager.build(true) as AcClient)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun anEnabledUnlockScheduleComesBackOnTheDoor() {
        val viewModel = GaldaLinViewModel(repository)
        val door = Gson().fromJson(
            """{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE","is_quick_grant_allowed":false}""",
            DoorListModel.Lock::class.java
        )
        // Set after parsing, so the door passed to the save differs from its JSON; the check near
        // the end shows that this local value survives.
        door.isQuickGrantAllowed = true
        val schedule = GaldaLinModel("5c000001-0000-4000-8000-000000000001", true, true, "UNLOCKED", true)

        viewModel.updateGaldaLin(schedule, door, true)
        // Joining every child of repository.job waits for the coroutines updateGaldaLin started.
        // Inside onMain the main looper keeps running, so their replies can arrive.
        onMain { repository.job.children.forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()

        // Two unwraps: first the LiveData's value, then the door held inside it.
        val updated = viewModel.updatedLock.value!!.value!!
        assertEquals("5c000001-0000-4000-8000-000000000001", updated.doorUnlockScheduleUuid)
        assertEquals(true, updated.doorUnlockScheduleEnabled)
        assertEquals("UNLOCKED", updated.scheduledDoorAccessMode)
        // the door's own permission flags are kept, not the server's
        assertEquals(true, updated.isQuickGrantAllowed)
        assertEquals(false, viewModel.loading.value)
    }

    @Test
    fun theReaderAccessModesLoadForAMercuryDoor() {
        val viewModel = GaldaLinViewModel(repository)
        // as the screen asks them for a Mercury door (its temp_acr_modes.json)
        onMain { GaldaLinFetchCoroutine(repository, "temp_acr_modes.json", ScheduleAccessModesCallback(viewModel)).run() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, viewModel.successEvent.value!!.value)
        // The list order is checked exactly, not just its members.
        assertEquals(listOf("CARD_OR_MOBILE", "CARD_AND_PIN", "UNLOCKED", "LOCKED"), viewModel.schedules.value!!.value!!.map { it.value })
    }
}
