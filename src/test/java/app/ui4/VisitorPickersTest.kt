/*
 * Robolectric test of the tenant search path with no screen. `service` sets NetworkManager's
 * shared base URL and service class before calling `build`, so both setters must run first, and
 * each call replaces the previous values. A TenantListStore wraps the built service, and
 * FetchTenantsAction runs on the main thread for one location with query "harb", page 1 and size
 * 20. TenantListCallback then hands the result to the view model, whose `tenants` value the test
 * waits for.
 */
package app.ui4

import android.os.Looper
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import app.visitor4.FetchTenantsAction
import app.visitor4.TenantListStore
import application.FakeAndroidKeyStore
import application.MobileApplication
import application.idleUntil
import io.alsavel.admin.visitorManagement.selectTenantList.service.SelectTenantService
import io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel
import application.onMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State
import ui.tenantlist.callback.TenantListCallback

/** Tenant picker: a search narrows the tenant list through the picker's fetch into its view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class VisitorPickersTest {
    private lateinit var server: StandInServer

    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Before fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // The admin bearer token is stored before any request is built.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun <T> service(host: String, type: Class<T>): T {
        // These are global settings on NetworkManager, so a later `service` call with another host
        // or type replaces them.
        NetworkManager.setBaseUrl(host)
        NetworkManager.serviceClass = type
        @Suppress("UNCHECKED_CAST")
        return NetworkManager.build(false) as T
    }

    @Test
    fun tenantSearchNarrowsTheList() {
        val store = TenantListStore(service("https://users-api.accesscloud.example/", SelectTenantService::class.java))
        val viewModel = SelectTenantListViewModel(store)
        onMain {
            // The action is run on the main thread through `onMain`.
            FetchTenantsAction(store, State.LOCATION_TOWER, "harb", 1, 20, TenantListCallback(viewModel, 1)).run()
        }
        // `tenants` stays null until the callback delivers a result, so a non-null value marks the
        // end of the fetch.
        idleUntil { viewModel.tenants.value != null }
        assertEquals(listOf("Harbour Legal"), viewModel.tenants.value!!.map { it.name })
    }
}
