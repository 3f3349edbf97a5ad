/*
 * Points the app's backend at a local StandInServer and seeds the encrypted preferences with an
 * admin bearer token and a last-location JSON naming the customer. It then launches DetailActivity
 * with extras for the member's first user location. The test pumps the main looper until the
 * adapter has loaded. It checks the cards' owner and their types, then taps the add button and
 * reads the intent that button started. start() must run before the activity is built, because the
 * screen reads the redirect property and these preferences; stop() clears both so nothing carries
 * into the next test.
 */
package app.cards

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cards.dialog.CardListFragment
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/** Card list (DA 1001006): the user's cards at the location are listed from the stand-in; its add button opens the add-card screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class CardListScreenTest {
    companion object {
        /**
         * Installed once for the class, before start() first writes through
         * CryptoPreferenceManager.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        // start(0) lets the server take a free port, and its return value becomes the redirect
        // property; also{} stores the server in the field within the same expression.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // clear() drops values left by other tests, and commit() writes synchronously, so the
        // activity built later sees exactly these two keys.
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"}}""").commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    @Test
    fun listsTheUsersCards() {
        val userLocation = server.state.userLocationsOf(State.MEMBER)[0].get("uuid").asString
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001006L)
            .putExtra("user_uuid", State.MEMBER)
            .putExtra("LOCATION_UUID_OF_USER", userLocation)
        // a validated Wi-Fi network, as the screen checks before it asks
        onValidatedWifi()
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as CardListFragment
        val deadline = System.currentTimeMillis() + 5000
        while (fragment.adapter.itemCount < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(setOf(State.MEMBER), fragment.adapter.cardList.map { it.user_uuid }.toSet())
        // The order matters here: the keycard is expected before the mobile key.
        assertEquals(listOf("KEYCARD", "MOBILE"), fragment.adapter.cardList.map { it.type })
        // the rows are shown, and the add button opens the add-card screen for the user's location
        assertEquals(2, fragment.binding.cardList.childCount)
        tap(fragment.binding.addButton)
        // The add button starts its screen for a result, so the shadow records that intent here.
        val add = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(1001008L, add.getLongExtra("fragment_type", 0))
        assertEquals("add_card", add.getStringExtra("card_screen_type"))
        assertEquals(userLocation, add.getStringExtra("LOCATION_UUID_OF_USER"))
    }
}
