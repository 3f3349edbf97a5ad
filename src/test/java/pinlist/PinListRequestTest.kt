/*
 * Fetches one user location's active PINs through PinListViewModel against a StandInServer that is
 * started before, and stopped after, each test, with BackendRedirect's system property pointing at
 * it. The repository gets two services built for different hosts. The test finds the admin's
 * user-location uuid in the server's state and runs the fetch job on the main thread. It then
 * idles the looper so that PinListCallback has filled the view model before the checks.
 */
package pinlist

import android.os.Looper
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.pinList.service.PinListService
import io.alsavel.admin.pinList.viewModel.PinListViewModel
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
import pinlist2.FetchActivePinListJob
import pinlist2.PinListRepository
import pinlist3.PinListCallback
import server.BackendRedirect
import server.StandInServer
import server.State

/** The location's active PINs as PinListFragment fetches them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class PinListRequestTest {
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

    // the services as ServiceRegistry builds them (36, 37)
    private fun service(host: String): PinListService {
        // The base URL and service class are shared settings on NetworkManager, so each build must
        // come right after its own two setters. Building ac-api and then mercury-ac-api therefore
        // gives two services on different hosts.
        NetworkManager.setBaseUrl("https://$host.accesscloud.example/")
        NetworkManager.serviceClass = PinListService::class.java
        return NetworkManager.build(false) as PinListService
    }

    @Test
    fun activePinsOfTheUserLocationFillTheList() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer ${State.ADMIN_SESSION}").commit()
        val model = PinListViewModel(PinListRepository(service("ac-api"), service("mercury-ac-api")))
        // Takes the admin's user-location record whose location_uuid is the main location and
        // reads that record's own uuid, which is what the fetch is keyed by. first throws if the
        // state has no such record.
        val userLocation = server.state.userLocationsOf(State.ADMIN)
            .first { it.get("location_uuid").asString == State.LOCATION_MAIN }.get("uuid").asString
        onMain {
            FetchActivePinListJob(model.pinListRepository, userLocation, PinListCallback(model)).run()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Two PINs in this order mean the list is not empty, so the empty state stays off and
        // loading has been cleared.
        assertEquals(listOf("1234", "5678"), model.pins.value!!.map { it.pin })
        assertEquals(false, model.showEmptyState.value)
        assertEquals(false, model.isLoading.value)
    }
}
