package app.emergency

import android.os.Looper
import api.emergency.DoorController
import api.emergency.EmergencyApi
import app.api3.NetworkManager
import app.emergency.callback.DoorsStateCallback
import app.emergency.callback.LockdownCallback
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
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

/** J19: a lockdown request and the location's emergency status, through EmergencyDoorViewModel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class EmergencyDoorsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var viewModel: EmergencyDoorViewModel

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
        // the emergency services as ServiceRegistry builds them
        NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
        NetworkManager.serviceClass = EmergencyApi::class.java
        val api = NetworkManager.build(false) as EmergencyApi
        NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
        val mercuryApi = NetworkManager.build(false) as EmergencyApi
        viewModel = EmergencyDoorViewModel(DoorController(api, mercuryApi))
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun lockdownIsSetAndTheStatusReportsIt() {
        val repository = viewModel.emergencyDoorRepository
        runBlocking {
            repository.setLockdown(true, State.LOCATION_MERCURY, false, LockdownCallback(viewModel, false))
            repository.fetchEmergencyDoors(true, State.LOCATION_MERCURY, DoorsStateCallback(viewModel))
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Lockdown started", viewModel.lockdownResponse.value)
        assertEquals(true, viewModel.lockdownState.value)
        assertEquals(false, viewModel.holdOpenState.value)
    }
}
