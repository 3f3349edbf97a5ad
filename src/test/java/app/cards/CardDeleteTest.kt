/*
 * Builds CardListServices from NetworkManager clients and a CardListViewModel against a
 * StandInServer started for each test, loads a member's cards, deletes the first through
 * DeleteCardCallbackWithRefresh and waits for the list to shrink from two cards to one. The load
 * must finish before the delete so that a first item exists. idleUntil polls each condition while
 * idling the main looper.
 */
package app.cards

import android.os.Looper
import app.api3.NetworkManager
import app.cardlist.callback.DeleteCardCallbackWithRefresh
import app.model2.UserRoleModel
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import kotlinx.coroutines.launch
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

/** Deleting a card from the list refetches the list with the same filters (stand-in server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class CardDeleteTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    /**
     * Checks done before each round and gives up after 5000 ms, sleeping 10 ms between rounds; a
     * timeout returns silently and leaves the assertions, or a !!, to stop the test.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aDeletedCardLeavesTheRefreshedList() {
        // the card list services as ServiceRegistry builds them (7, 8)
        NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
        NetworkManager.serviceClass = CardListService::class.java
        val service = NetworkManager.build(false) as CardListService
        NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
        // The first client fills both the first and the third slot, and the client on the second
        // base URL fills the middle one.
        val services = CardListServices(service, NetworkManager.build(false) as CardListService, service)
        val viewModel = CardListViewModel(services)
        // The uuid of the member's first user location in the server state scopes both the load
        // and the refresh.
        val userLocation = server.state.userLocationsOf(State.MEMBER)[0].get("uuid").asString
        val types = listOf(UserRoleModel("Keycard", "KEYCARD"), UserRoleModel("Mobile", "MOBILE"))
        val statuses = arrayListOf("ACTIVE", "INACTIVE")

        // Both statuses and both types are requested, and the server returns two cards for the
        // member under these filters.
        viewModel.loadCardList(false, statuses, null, types, State.CUSTOMER, State.MEMBER, userLocation, null)
        idleUntil { viewModel.cardListItems.value?.size == 2 }
        val first = viewModel.cardListItems.value!![0]

        // The callback gets the same customer, user, location, statuses and types as the load, so
        // its refresh asks for the same list.
        val callback = DeleteCardCallbackWithRefresh(true, viewModel, State.CUSTOMER, State.MEMBER, userLocation,
            null, statuses, false, types, 0)
        // The delete is launched in the services' own scope, and the test polls for the result.
        services.scope.launch { services.deleteCard(false, first.id, callback) }
        idleUntil { viewModel.cardListItems.value?.size == 1 }
        assertEquals(1, viewModel.cardListItems.value!!.size)
        // isDeleting returns to false once the refresh has replaced the list.
        assertEquals(false, viewModel.isDeleting.value)
    }
}
