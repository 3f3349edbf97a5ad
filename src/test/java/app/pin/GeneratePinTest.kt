/*
 * Checks that PinViewModel.generatePin, through PinSession, posts to the PIN-generate endpoint and
 * surfaces either the generated PIN or the server's refusal. A JDK HttpServer on loopback answers
 * only a POST to /v1/user_location/ul1/pin/generate with 200, recording the request body. Every
 * other request gets a 403 JSON error. viewModel() points Retrofit at that server's port, and
 * awaitPinRequest polls the main looper until the view model hides its progress.
 */
package app.pin

import android.os.Looper
import app.badge2.BadgeRepository
import app.pin.flow.AcDeviceClient
import app.pin.flow.PinSession
import application.FakeAndroidKeyStore
import application.MobileApplication
import com.sun.net.httpserver.HttpServer
import io.alsavel.admin.card.service.CardService
import io.alsavel.admin.pin.viewModel.PinViewModel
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

/** A PIN generated through PinSession reaches PinViewModel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class GeneratePinTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: HttpServer
    /**
     * Stays null unless the matching POST arrives, so the body assertion also proves the request
     * was made.
     */
    private var requestBody: String? = null

    @Before
    fun startServer() {
        // Port 0 asks the system for a free port; viewModel() reads the chosen one back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (code, body) = if (exchange.requestMethod == "POST" && exchange.requestURI.path == "/v1/user_location/ul1/pin/generate") {
                requestBody = exchange.requestBody.readBytes().decodeToString()
                200 to """{"data":"4821","meta":{"message":"Pin generated"}}"""
            } else {
                // The refusal carries "Access denied" both at the top level and under error.
                403 to """{"message":"Access denied","error":{"message":"Access denied","status":403}}"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length must be sent before the body is written; use then closes the stream,
            // which completes the exchange.
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun awaitPinRequest(viewModel: PinViewModel) {
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds until pinVisible turns false, idling the main looper each
        // round; on timeout it returns quietly and the asserts report the failure.
        while (viewModel.pinVisible.value != false && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun viewModel(): PinViewModel {
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
        val client = retrofit.create(AcDeviceClient::class.java)
        val cards = retrofit.create(CardService::class.java)
        // One client serves both PinSession roles, and one card service fills all four
        // BadgeRepository slots.
        return PinViewModel(PinSession(client, client), BadgeRepository(cards, cards, cards, cards))
    }

    @Test
    fun generatedPinReachesTheViewModel() {
        val viewModel = viewModel()
        // Location "ul1" matches the server's path, so this request gets the 200 reply with PIN
        // "4821".
        viewModel.generatePin(6, 1, "ul1", true)
        awaitPinRequest(viewModel)
        assertEquals("4821", viewModel.pinMessage.value!!.consume())
        assertEquals("""{"pin_length":6}""", requestBody)
    }

    @Test
    fun refusedRequestShowsItsMessage() {
        val viewModel = viewModel()
        // Location "other" misses the path, so the server answers 403 and its message should reach
        // both error outputs.
        viewModel.generatePin(4, 1, "other", false)
        awaitPinRequest(viewModel)
        assertEquals("Access denied", viewModel.errorText.value)
        assertEquals("Access denied", viewModel.errorMessage.value!!.consume())
    }
}
