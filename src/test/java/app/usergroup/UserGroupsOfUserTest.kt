/*
 * Checks how UserGroupsOfUserViewModel takes in a user's assigned groups, which LoadGroupCoroutine
 * fetches through Retrofit from an in-process HTTP server. The server answers one path with a
 * single group and every other path with 403, so user u1 gets data and user u2 is refused.
 * loadInto adapts UserGroupOfUserCallback to a LoadListener, starts the load on the main thread
 * and then drains the main looper, so the assertions see the values the load has set.
 */
package app.usergroup

import android.os.Looper
import app.error.ErrorResponseModel
import app.usergroup.callback.UserGroupOfUserCallback
import app.usergroup.model.GroupItem
import application.FakeAndroidKeyStore
import application.MobileApplication
import com.sun.net.httpserver.HttpServer
import io.alsavel.admin.userGroup.service.UserGroupService
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import io.alsavel.core.utils.LoadListener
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress

/** A user's groups fetched through UserGroupService and shown by UserGroupsOfUserViewModel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class UserGroupsOfUserTest {
    companion object {
        // the Application's settings store needs a key store, which the host JVM lacks
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: HttpServer
    private lateinit var context: ServiceContext

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port for each test; the Retrofit base URL reads it
        // back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (code, body) = if (exchange.requestURI.path == "/v1/customer/c1/user/u1/user_group/assigned") {
                // The pagination order g1 is what the view model keeps as searchText, as the first
                // test checks.
                200 to """{"groups":[{"id":7,"uuid":"g1","name":"Night shift","description":null,"is_enabled":true}],
                    "meta":{"pagination":{"order":"g1","row_count":true}}}"""
            } else {
                403 to """{"message":"Access denied","error":{"message":"Access denied","status":403}}"""
            }
            // The length sent in the headers is the byte count of the encoded body, which can
            // differ from its character count.
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            // use closes the response body, which ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The Gson converter maps the JSON onto the service's model types; the service is wrapped
        // in the ServiceContext that the view model also takes.
        context = ServiceContext(Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(UserGroupService::class.java))
    }

    /**
     * A delay of 0 stops the server at once, without waiting for open exchanges.
     */
    @After
    fun stopServer() = server.stop(0)

    private fun loadInto(viewModel: UserGroupsOfUserViewModel, userUuid: String) {
        // The listener object only forwards each of the three LoadListener calls to this page-0
        // callback.
        val callback = UserGroupOfUserCallback(viewModel, 0)
        val listener = object : LoadListener<GroupItem> {
            override fun onSuccess(data: GroupItem) = callback.onSuccess(data)
            override fun onError2(throwable: Throwable?) = callback.onError2(throwable)
            override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) = callback.onStatus(errorResponse, statusCode)
        }
        // The idle after the load runs whatever it queued on the main looper, so results are in
        // place when loadInto returns.
        onMain { LoadGroupCoroutine(context, "c1", userUuid, "", "", 20, listener).load() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun assignedGroupsReachTheViewModel() {
        val viewModel = UserGroupsOfUserViewModel(context)
        loadInto(viewModel, "u1")
        // single() also fails the test if more than one group arrives.
        assertEquals("Night shift", viewModel.userGroups.value!!.single().name)
        assertEquals(false, viewModel.isEmptyState.value)
        assertEquals("g1", viewModel.searchText)
    }

    @Test
    fun refusedRequestShowsTheEmptyStateAndAToast() {
        val viewModel = UserGroupsOfUserViewModel(context)
        loadInto(viewModel, "u2")
        assertEquals(true, viewModel.isEmptyState.value)
        // consume() yields the toast text, here the message from the server's error body.
        assertEquals("Access denied", viewModel.toastEvent.value!!.consume())
    }
}
