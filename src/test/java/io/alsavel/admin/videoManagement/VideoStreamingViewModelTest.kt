/*
 * Runs the video view model against a local HTTP server that answers every request with 403 and a
 * JSON error body, then checks the path the token request used and how the refusal shows up in
 * accessResult, errorMessage and isLoading. The server starts before each test and stops after it,
 * and its handler records the requested path on the server's own thread. The test then polls the
 * main looper until accessResult is set, because the request completes off the test thread.
 */
package io.alsavel.admin.videoManagement

import android.os.Looper
import app.brirotia.api.BrirotiaApi
import app.brirotia.api.VideoCoroutineScopes
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo
import brirotia.dto.BrirotiaVideoKickStartData
import com.sun.net.httpserver.HttpServer
import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel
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

/** The camera view asks for its video token; a refusal (403) reaches the screen as an access message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class VideoStreamingViewModelTest {
    companion object {
        // the Application's settings store needs a key store, which the host JVM lacks
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: HttpServer
    /**
     * Written by the server's handler thread and read only after the polling loop; it stays null
     * if no request arrives, and the path assertion then fails showing null.
     */
    private var askedPath: String? = null

    @Before
    fun startServer() {
        // Port 0 makes the system pick a free port, which is read back through server.address.port
        // when Retrofit is built; a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The "/" context matches every path, so whatever URL the view model builds gets the same
        // 403 reply.
        server.createContext("/") { exchange ->
            askedPath = exchange.requestURI.path
            val bytes = """{"message":"Video access denied","error":{"message":"Video access denied","status":403}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length passed here must be the byte count of the body, which is why the JSON is
            // turned into bytes first.
            exchange.sendResponseHeaders(403, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun refusedTokenGivesAccessMessage() {
        // commit writes synchronously, so the token is in the store before the view model runs.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer t").commit()
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(BrirotiaApi::class.java)
        val viewModel = VideoStreamingViewModel(VideoCoroutineScopes(api))
        // The customer id "c1" given here is the one expected inside the requested path below.
        viewModel.mKickStartData = BrirotiaVideoKickStartData("c1", BrirotiaCamInfo("cam1", "loc1", "u1", "Lobby"), 5, 1_000_000L)
        viewModel.requestQuickAccess()
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // posted LiveData updates land, and the loop stops as soon as accessResult is non-null,
        // otherwise the !! below throws.
        for (i in 0 until 500) {
            if (viewModel.accessResult.value != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("/v1/customer/c1/brirotia/integration/api_token", askedPath)
        assertEquals("Video access denied", viewModel.accessResult.value!!.value)
        assertEquals("Video access denied", viewModel.errorMessage.value)
        assertEquals(false, viewModel.isLoading.value)
    }
}
