/*
 * Exercises two visitor view models against one local HttpServer that returns canned JSON with
 * status 200, chosen by request path, and logs each request's method and URI. A Retrofit instance
 * is built for each test against the server's port. One test wraps VisitorAddressBookService in
 * VisitorDataSource for the address book; the other passes a single AcCredentialClient proxy three
 * times into VisitorRepository for the access group options. awaitMain bridges the background
 * calls by idling the main looper until a condition holds or five seconds pass.
 */
package io.alsavel.admin.visitorManagement

import android.os.Looper
import app.pages.AcCredentialClient
import app.pages.VisitorRepository
import app.visitor.model2.VisitorDetailModel
import app.visitors2.VisitorDataSource
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.MobileApplication
import com.sun.net.httpserver.HttpServer
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel
import io.alsavel.admin.visitorManagement.visitorAddressBook.service.VisitorAddressBookService
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import multiselect.SelectionItem
import app.prefs.CryptoPreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress

/** The address book and the access group options through their view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class VisitorViewModelsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: HttpServer
    private lateinit var retrofit: Retrofit
    /**
     * Each entry is "METHOD uri" with the query string; it is filled on the server thread and read
     * only after awaitMain returns.
     */
    private val requests = ArrayList<String>()

    @Before
    fun startServer() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit() // a static store: other tests' roles
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add(exchange.requestMethod + " " + exchange.requestURI)
            // The switch is on the path alone, so query parameters don't affect the reply; any
            // other path gets an empty data list and still succeeds.
            val body = when (exchange.requestURI.path) {
                "/v1/customer/c1/me/visitors" -> """{"data":[{"name":"Ann Lee","uuid":"v1"}],
                    "meta":{"message":"ok","pagination":{"page":1,"page_size":10}}}"""
                "/v1/customer/c1/visitors/v1" -> """{"meta":{"message":"Visitor deleted"}}"""
                "/v1/customer/c1/floor_group" -> """{"data":[{"name":"Lobby","uuid":"f1"}]}"""
                else -> """{"data":[]}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Retrofit requires the base URL to end in "/", so relative service paths resolve under
        // the server root.
        retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Returns either when done() holds or after five seconds without failing, so a timeout only
     * shows up in the caller's assertions; each round idles the looper first, then sleeps 10 ms to
     * let background threads post.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun addressBookPageFillsTheVisitorList() {
        // a validated Wi-Fi network, as the view model checks before it asks
        onValidatedWifi()

        val viewModel = VisitorAddressBookViewModel(VisitorDataSource(retrofit.create(VisitorAddressBookService::class.java)))
        // Search text "Ann", customer c1, location l1, page 1 of size 10; the expected query below
        // carries l1, 1 and 10.
        viewModel.loadVisitors("Ann", "c1", "l1", 1, 10)
        awaitMain { viewModel.loading.value == false }
        assertEquals(listOf("Ann Lee"), viewModel.visitorList.value!!.map { it.name })
        // not a customer admin: only the caller's own visitors
        assertTrue(requests.single(), requests.single().startsWith("GET /v1/customer/c1/me/visitors?location_uuid=l1&page=1&page_size=10"))
    }

    @Test
    fun floorGroupsBecomeResidentOptionsAfterTheDefault() {
        val client = retrofit.create(AcCredentialClient::class.java)
        // One Retrofit proxy serves every path, so the same client fills all three repository
        // parameters.
        val viewModel = VisitorAccessGroupViewModel(VisitorRepository(client, client, client))
        var resident: List<SelectionItem>? = null
        // Only onResidentOptions records anything; the test waits on it and ignores the other
        // callbacks.
        viewModel.listener = object : VisitorAccessGroupViewModel.AccessGroupListener {
            override fun onBuildingOptions(options: ArrayList<SelectionItem>) {}
            override fun onVisitorOptions(options: ArrayList<SelectionItem>) {}
            override fun onSelectedOptions(options: ArrayList<SelectionItem>) {}
            override fun onResidentOptions(options: ArrayList<SelectionItem>) { resident = options }
            override fun onAccessGroupOptions(options: ArrayList<SelectionItem>) {}
            override fun onAssignedGroupsChanged(
                assignedAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
                pendingAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
                assignedBuildingGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
                defaultGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
                defaultGroup: VisitorDetailModel.Data.AccessGroup?
            ) {}
        }
        // defaultOptionText becomes the first option; defaultGroup's uuid f1 matches the Lobby
        // floor group the server returns, so that option is ticked.
        viewModel.defaultOptionText = "None"
        viewModel.customerLoadAllowed = true
        viewModel.defaultGroup = VisitorDetailModel.Data.AccessGroup("Lobby", "ELEVATOR", "f1")
        viewModel.fetchAccessGroups("c1", "l1", onlyBuilding = false, needsRefresh = false)
        awaitMain { resident != null }
        // Worked through: the reply [Lobby f1] becomes [None, Lobby], with only Lobby selected
        // because it matches defaultGroup.
        assertEquals(listOf("None", "Lobby"), resident!!.map { it.name })
        assertEquals(listOf(false, true), resident!!.map { it.isSelected })
        assertEquals(false, viewModel.savingInProgress.value)
    }
}
