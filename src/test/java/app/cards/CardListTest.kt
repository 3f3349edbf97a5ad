/*
 * Tests CardListViewModel against a JDK HttpServer on loopback. The server answers four fixed
 * paths with canned JSON and returns "{}" for every other path. It records the card query string
 * and the anti-passback clear body in fields that the tests assert on. viewModel() builds Retrofit
 * with Gson against the server's actual port, so each test gets a fresh view model wired to this
 * server. Each test calls one view-model method, then pumps the main looper with idleUntil until
 * the LiveData under test settles.
 */
package app.cards

import android.os.Looper
import application.FakeAndroidKeyStore
import application.MobileApplication
import com.sun.net.httpserver.HttpServer
import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.admin.cardList.viewModel.CardListViewModel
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

/** The card list loads statuses, then types, then the cards, through CardListServices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class CardListTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: HttpServer
    /**
     * Written on the server's handler thread and read by the test after polling; null means that
     * endpoint was never called.
     */
    private var cardQuery: String? = null
    private var clearBody: String? = null

    @Before
    fun startServer() {
        // Port 0 picks a free port, read back later through server.address.port; backlog 0 uses
        // the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One context at "/" receives every request, and the handler dispatches on the path alone.
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/v1/static/card_status.json" -> """[{"label":"Active","value":"ACTIVE","ui_filter":true},
                    {"label":"Hidden","value":"HIDDEN","ui_filter":false}]"""
                "/v1/static/card_types.json" -> """[{"label":"Keycard","value":"KEYCARD"},{"label":"Mobile","value":"MOBILE"}]"""
                "/v1/user_location/l1/card" -> {
                    // The raw query is kept so the test can see repeated card_type parameters,
                    // which a parsed map could collapse.
                    cardQuery = exchange.requestURI.query
                    """{"data":[{"uuid":"a","status":"DELETED"},{"uuid":"b","status":"ACTIVE"}],"meta":{}}"""
                }
                "/v1/card/a/apb/clear" -> {
                    // The whole request body is read so the exact JSON the view model sent can be
                    // compared as a string.
                    clearBody = exchange.requestBody.readBytes().decodeToString()
                    """{"data":{},"meta":{"message":"Anti-passback cleared"}}"""
                }
                else -> "{}"
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length must match the byte count written below; use{} closes the body, which
            // completes the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun viewModel(): CardListViewModel {
        val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(CardListService::class.java)
        // The same Retrofit service fills all three slots, since one stub server answers every
        // endpoint.
        return CardListViewModel(CardListServices(service, service, service))
    }

    /**
     * Same 5 s polling loop as in the screen test: idle the main looper, sleep 10 ms, stop early
     * once done() holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun cardsOfTheLocationLoadWithEverySelectedType() {
        val viewModel = viewModel()
        // "l1" is the user-location path segment the stub answers for cards; only ACTIVE is passed
        // as a selected status.
        viewModel.loadCardList(false, arrayListOf("ACTIVE"), null, null, "c1", "u1", "l1", null)
        idleUntil { !viewModel.cardListItems.value.isNullOrEmpty() }
        // Of the two statuses served, only ACTIVE comes back from the consumed event.
        assertEquals(listOf("ACTIVE"), viewModel.cardsResult.value!!.consume()!!.map { it.value })
        // The stub serves a (DELETED) then b (ACTIVE), yet the items read b, a, so the view model
        // reorders what it receives.
        assertEquals(listOf("b", "a"), viewModel.cardListItems.value!!.map { it.uuid })
        // Both types from card_types.json are sent as separate card_type parameters, in served
        // order.
        assertEquals(listOf("card_type=KEYCARD", "card_type=MOBILE"), cardQuery!!.split("&").filter { it.startsWith("card_type") })
        assertEquals(false, viewModel.isLoading.value)
    }

    @Test
    fun adminClearOfAntiPassbackSendsTheLocation() {
        val viewModel = viewModel()
        viewModel.updateCardStatus("a", "l1", true)
        idleUntil { viewModel.isDeleting.value == false }
        // The clear request carries only the location as its JSON body.
        assertEquals("""{"location_uuid":"l1"}""", clearBody)
        assertEquals("Anti-passback cleared", viewModel.toastMessage.value)
    }
}
