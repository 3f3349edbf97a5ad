/*
 * Exercises door actions below the UI: DoorAccessRequest, AltaLiaFetcher and LockdownToggleAction
 * send requests through a DoorRequestHolder to a StandInServer started for each test, and their
 * callbacks write into an AltaLiaViewModel whose LiveData the tests read. setup builds two
 * AltaLiaService clients with NetworkManager, one per base URL, and hands both to the holder. One
 * door model is passed to every callback in a test, so the lockdown test can check that the
 * callback marked it. run() executes each suspend step through onMain and then idles the main
 * looper before the assertions.
 */
package app.altalia

import android.os.Looper
import app.api3.NetworkManager
import app.doorlist2.DoorListModel
import app.doors.AltaLiaFetcher
import app.doors.DoorAccessRequest
import app.doors.DoorRequestHolder
import app.doors.LockdownToggleAction
import app.galdalin.UpdateReaderAccessModeModel
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import callbacks2.EmergencyLockdownCallback
import callbacks2.ReaderAccessModeCallback
import callbacks2.UnlockDoorCallback
import com.google.gson.Gson
import io.alsavel.admin.adminDoor.altaLia.service.AltaLiaService
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.admin.adminDoor.doorList.service.DoorListService.LockAccessType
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

/** A door's unlock, access mode and lockdown, through the callbacks that feed AltaLiaViewModel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class DoorDetailTest {
    /**
     * The key store is installed once, before any test writes the session token to the encrypted
     * preferences.
     */
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val DOCK = "d0000001-0000-4000-8000-000000000003"
    }

    private lateinit var server: StandInServer
    private lateinit var service: AltaLiaService
    private lateinit var holder: DoorRequestHolder
    private lateinit var viewModel: AltaLiaViewModel
    /**
     * JUnit builds a new test instance for each test, so this door is parsed afresh and a lockdown
     * set on it never carries into another test.
     */
    private val door = Gson().fromJson(
        """{"id":"$DOCK","uuid":"$DOCK","name":"Loading Dock","door_access_mode":"CARD_OR_MOBILE","is_locked":true}""",
        DoorListModel.Lock::class.java
    )

    @Before
    fun startStandIn() {
        server = StandInServer()
        // The server is started before the property is set because the property's value is the
        // string start(0) returns.
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // commit() stores the admin session synchronously, before any service sends a request.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
        // the two door detail services as ServiceRegistry builds them (17, 18)
        NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
        // serviceClass and the base URL are set before each build, so the two clients differ in
        // host and in the flag given to build.
        NetworkManager.serviceClass = AltaLiaService::class.java
        service = NetworkManager.build(false) as AltaLiaService
        NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
        // The holder receives the first client and the second one, in that order.
        holder = DoorRequestHolder(service, NetworkManager.build(true) as AltaLiaService)
        viewModel = AltaLiaViewModel(holder)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun run(block: suspend () -> Unit) {
        onMain { block() }
        // Idling the main looper lets results that callbacks posted to LiveData arrive before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDoorIsUnlockedAndGetsANewAccessMode() {
        run { DoorAccessRequest(service, DOCK, holder, LockAccessType.OPEN, false, UnlockDoorCallback(viewModel, LockAccessType.OPEN, door, false)).execute() }
        // The view model reports the action's result message through searchQuery.
        assertEquals("Door unlocked successfully", viewModel.searchQuery.value)
        assertEquals(false, viewModel.altaLia.value!!.value.isLocked)

        // The new mode goes out as an UpdateReaderAccessModeModel body; the result is read back
        // from doorState rather than altaLia.
        run { AltaLiaFetcher(holder, DOCK, UpdateReaderAccessModeModel("CARD_AND_PIN"), ReaderAccessModeCallback(viewModel, door)).fetch() }
        assertEquals("CARD_AND_PIN", viewModel.doorState.value!!.value.doorAccessMode)
    }

    @Test
    fun aDoorInLockdownCannotBeUnlocked() {
        run { LockdownToggleAction(service, holder, DOCK, true, true, EmergencyLockdownCallback(viewModel, LockAccessType.OPEN, door)).execute() }
        assertEquals("Lockdown set successfully", viewModel.searchQuery.value)
        assertEquals(true, door.isLockdown)

        run { DoorAccessRequest(service, DOCK, holder, LockAccessType.OPEN, false, UnlockDoorCallback(viewModel, LockAccessType.OPEN, door, false)).execute() }
        assertEquals("Door is in lockdown", viewModel.searchQuery.value)
        // A refused unlock leaves isActionComplete false.
        assertEquals(false, viewModel.altaLia.value!!.value.isActionComplete)
    }
}
