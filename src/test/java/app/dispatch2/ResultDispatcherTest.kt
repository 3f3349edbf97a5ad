/*
 * Sends real Retrofit DoorListService calls through ResultDispatcher to a local JDK HttpServer and
 * checks that each outcome reaches the matching LoadListener callback. A 200 body goes to
 * onSuccess, an HTTP error with its code and parsed body goes to onStatus, and a transport failure
 * goes to onError2. The server answers one reader path with an empty list and every other path
 * with 403 and an error body. Dispatch is started on the main thread, and the main looper is then
 * idled so the callbacks have run before the assertions.
 */
package app.dispatch2

import android.os.Looper
import application.FakeAndroidKeyStore
import application.MobileApplication
import app.doorlist2.DoorListModel
import app.error.ErrorResponseModel
import com.sun.net.httpserver.HttpServer
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.core.utils.LoadListener
import application.onMain
import okhttp3.Dns
import okhttp3.OkHttpClient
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
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException

/** The door list request through QuickAccessContext and ResultDispatcher, which await ApiCallHelper's result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class ResultDispatcherTest {
    companion object {
        // the Application's settings store needs a key store, which the host JVM lacks
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * A fresh server is created for each test and stopped with no delay afterwards.
     */
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String

    /**
     * Each field holds the last value its callback delivered. The code field stays 0 unless
     * onStatus runs.
     */
    private class Recorder : LoadListener<DoorListModel> {
        var data: DoorListModel? = null
        var error: ErrorResponseModel? = null
        var code = 0
        var throwable: Throwable? = null
        override fun onSuccess(data: DoorListModel) { this.data = data }
        override fun onError2(throwable: Throwable?) { this.throwable = throwable }
        override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) { error = errorResponse; code = statusCode }
    }

    @Before
    fun startServer() {
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (code, body) = if (exchange.requestURI.path == "/v1/location/lobby/reader") {
                200 to """{"data":[],"meta":{"message":"ok"}}"""
            } else {
                403 to """{"message":"Access denied","error":{"message":"Access denied","status":403}}"""
            }
            // The length is taken from the encoded bytes, not the string, so the header always
            // matches what is written.
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            // Closing the body stream through use ends the exchange, letting the client finish
            // reading.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The base URL ends in a slash, as Retrofit's baseUrl requires.
        baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * The URL defaults to the local server. The unreachable-host test passes its own.
     */
    private fun service(client: OkHttpClient, url: String = baseUrl): DoorListService = Retrofit.Builder().baseUrl(url).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(DoorListService::class.java)

    private fun dispatch(service: DoorListService, call: Call<DoorListModel>): Recorder {
        val recorder = Recorder()
        // The same service fills both slots of QuickAccessContext. The idle afterwards runs
        // whatever the dispatch posted back to the main looper.
        onMain { ResultDispatcher(call, QuickAccessContext(service, service), recorder).dispatch() }
        shadowOf(Looper.getMainLooper()).idle()
        return recorder
    }

    @Test
    fun bodyReachesOnSuccess() {
        val service = service(OkHttpClient())
        val recorder = dispatch(service, service.getLocationReaders("Bearer token", "lobby", true))
        // The empty data array must parse to an empty list, not null.
        assertEquals(0, recorder.data!!.data.size)
    }

    @Test
    fun httpErrorReachesOnStatusWithCodeAndBody() {
        val service = service(OkHttpClient())
        val recorder = dispatch(service, service.getLocationReaders("Bearer token", "vault", true))
        assertEquals(403, recorder.code)
        assertEquals("Access denied", recorder.error!!.message)
    }

    @Test
    fun unreachableHostReachesOnError() {
        // Every lookup throws, so the call fails before any connection. The .invalid host is never
        // sent to a real resolver.
        val service = service(OkHttpClient.Builder().dns(object : Dns {
            override fun lookup(hostname: String): List<InetAddress> = throw UnknownHostException(hostname)
        }).build(), "http://doors.example.invalid/")
        val recorder = dispatch(service, service.getLocationReaders("Bearer token", "lobby", true))
        // The instance check shows the transport exception reaches onError2 as thrown, not
        // wrapped.
        assertTrue(recorder.throwable is UnknownHostException)
    }
}
