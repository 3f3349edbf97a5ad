package app.cards

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import org.robolectric.shadows.ShadowDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import badgelist.BadgeDialog
import androidx.test.core.app.ApplicationProvider
import app.card.details.CardFragment
import app.cardlist.CardListModel
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** J27 add card (DA 1001008): a card issued under a picked badge type reaches the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class CardScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var userLocation: String

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        userLocation = server.state.userLocationsOf(State.MEMBER)[0].get("uuid").asString
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location",
                """{"location":{"customer_uuid":"${State.CUSTOMER}","uuid":"${State.LOCATION_MAIN}"},"rule":{"canUpdateCard":true}}""")
            .commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The add-card screen with the seeded "Employee" badge picked in the badge picker. */
    private fun openWithBadge(): Pair<Activity, CardFragment> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001008L)
            .putExtra("card_screen_type", "add_card")
            .putExtra("card_add_data", "null")
            .putExtra("user_uuid", State.MEMBER)
            .putExtra("LOCATION_UUID_OF_USER", userLocation)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as CardFragment
        idleUntil { fragment.binding.roleGroup.childCount > 0 }
        // a validated Wi-Fi network, as the picker checks before it asks
        onValidatedWifi()
        // the badge field opens the picker, which lists the customer's badge types; a row is picked
        tap(fragment.binding.phoneInput)
        val picker = activity.supportFragmentManager.findFragmentByTag("Dialog") as BadgeDialog
        val rows = picker.fragmentBadgeListBinding.recyclerView.getRecyclerView()
        idleUntil { rows.childCount > 0 }
        tap(rows.getChildAt(0))
        idleUntil { fragment.activationSettings != null }
        return activity to fragment
    }

    @Test
    fun savesAKeyCard() {
        val (activity, fragment) = openWithBadge()
        // the badge type's dates overridden, one tap on the expiration date opens its picker
        tap(fragment.binding.activeSwitch)
        if (fragment.binding.urgentCheck.isChecked) tap(fragment.binding.urgentCheck)
        tap(fragment.binding.noteInput)
        tap((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        fragment.binding.nameInput.setText("12345678")
        tap(fragment.binding.saveButton)
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertTrue(result.getStringExtra("card_add_data")!!.contains("12345678"))
        // the card as its list row reads it carries the picked badge type's name
        assertEquals("Employee", Gson().fromJson(result.getStringExtra("card_add_data"), CardListModel.CardData::class.java).badgeTypeName)
        assertEquals(-1, result.getIntExtra("edit_card_index", 0))
    }

    @Test
    fun aMobileKeyWithoutLicenceIsNotSaved() {
        val licence = server.state.customers[State.CUSTOMER]!!.getAsJsonObject("licences").getAsJsonObject("HID_MOBILE_KEY")
        licence.addProperty("used", licence.get("limit").asInt)
        val (activity, fragment) = openWithBadge()
        tap(fragment.binding.extraDivider)
        idleUntil { fragment.binding.extraRow.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.binding.extraRow.visibility)

        tap(fragment.binding.saveButton)
        assertFalse(activity.isFinishing)
        assertEquals(licence.get("limit").asInt, licence.get("used").asInt)
    }

    @Test
    fun anEditedCardIsDeletedFromItsMenu() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location",
            """{"location":{"customer_uuid":"${State.CUSTOMER}","uuid":"${State.LOCATION_MAIN}"},"rule":{"canDeleteCard":true}}""").commit()
        // the seeded keycard of the member's user location (two cards a user location, ids from 7001)
        val id = (7001 + 2 * server.state.userLocations.indexOfFirst { it.get("uuid").asString == userLocation }).toString()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001008L)
            .putExtra("card_screen_type", "edit_card")
            .putExtra("edit_card_index", 0)
            .putExtra("card_add_data", """{"id":"$id","uuid":"u$id","type":"KEYCARD","card_number":"1"}""")
            .putExtra("user_uuid", State.MEMBER)
            .putExtra("LOCATION_UUID_OF_USER", userLocation)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.action_delete_card)
        val confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("edit_card_index", -1))
        assertEquals("", shadowOf(activity).resultIntent.getStringExtra("card_add_data"))
    }
}
