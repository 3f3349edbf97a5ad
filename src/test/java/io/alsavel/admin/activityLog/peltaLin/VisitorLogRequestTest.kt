package io.alsavel.admin.activityLog.peltaLin

import android.os.Looper
import app.api3.NetworkManager
import app.peltalin.PeltaLinRepository
import app.peltalin.filter.PeltaLinFilter
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.activityLog.peltaLin.service.PeltaLinService
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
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
import peltaLin.PeltaLinCallback
import peltaLin.PeltaLinUserCallback
import server.BackendRedirect
import server.StandInServer
import server.State

/** J36: the visitor log's requests as PeltaLinFragment.loadPage makes them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class VisitorLogRequestTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    // the service as ServiceRegistry builds it (index 57)
    private fun viewModel(session: String): PeltaLinViewModel {
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer $session").commit()
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = PeltaLinService::class.java
        return PeltaLinViewModel(PeltaLinRepository(NetworkManager.build(false) as PeltaLinService))
    }

    private fun names(viewModel: PeltaLinViewModel) = viewModel.visitorLogs.value!!.map { it.visitorName }

    @Test
    fun customerLogIsFilteredAndTheOwnLogHoldsTheCallersVisitors() {
        val admin = viewModel(State.ADMIN_SESSION)
        val filter = PeltaLinFilter(hostName = "ada", fromDate = "2026-12-02")
        runBlocking {
            admin.peltaLinRepository.fetchVisitorLogs(State.CUSTOMER, "10", filter, State.LOCATION_MAIN, null, "1",
                PeltaLinRepository.formatDateBound(filter.startDate, true), PeltaLinRepository.formatDateBound(filter.endDate, false),
                PeltaLinCallback(admin, "1", filter))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Alan Turing"), names(admin))

        val member = viewModel(State.MEMBER_SESSION)
        runBlocking {
            member.peltaLinRepository.fetchVisitorLogsAllUser("1", "10", PeltaLinFilter(), State.LOCATION_MAIN, null, null, null,
                PeltaLinUserCallback(member, "1", PeltaLinFilter()))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Grace Hopper"), names(member))
    }
}
