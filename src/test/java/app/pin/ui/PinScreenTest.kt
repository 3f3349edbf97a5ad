package app.pin.ui

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import badgelist.BadgeDialog
import android.net.NetworkCapabilities
import android.net.ConnectivityManager
import android.content.Context
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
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
import server.PinRoutes
import server.StandInServer
import server.State

/** J28 PIN list (DA 1001010) and PIN screen (DA 1001011): a PIN created from the list's menu, and an edited one, are saved against the stand-in and go back to the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class PinScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},
                "rule":{"canCreatePin":true,"canUpdatePin":true,"canDeletePin":true}}""").commit()
    }

    @After fun stop() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun open(start: String = "2026-12-01T00:00:00"): PinFragment {
        val pin = """{"id":"1","uuid":"91900001-0000-4000-8000-000000000001","pin":"1234",
            "start_date":"$start","end_date":"2027-12-01T00:00:00","badge_type_name":"Staff",
            "badge_type_uuid":"${PinRoutes.BADGE_TYPE}","override_badge_type_settings":false,"passback_exempt":0,
            "property_user":{"uuid":"pu1","user":{"name":"Ada Admin"}}}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001011L)
            .putExtra("pin_screen_type", "edit_pin").putExtra("edit_pin_index", 0)
            .putExtra("pin_add_data", pin).putExtra("pin_badge_user_uuid", State.CUSTOMER)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as PinFragment
        await { fragment.cardSettings != null }
        return fragment
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun editedPinIsSavedAndReturned() {
        val fragment = open()
        val activity = fragment.requireActivity()
        tap(fragment.binding.submitButton)
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals(0, result.getIntExtra("edit_pin_index", -1))
        // the stand-in's record now carries the badge type and the dates the screen sent
        assertTrue(result.getStringExtra("pin_add_data")!!.contains("\"end_date\":\"2027/12/01\""))
    }

    @Test
    fun anActivationAfterTheExpirationIsRefused() {
        val fragment = open(start = "2028-01-01T00:00:00")
        tap(fragment.binding.submitButton)
        assertEquals(fragment.getString(R.string.date_validation_text), fragment.binding.pinViewModel!!.errorText.value)
        assertFalse(fragment.requireActivity().isFinishing)
    }

    @Test
    fun aDeletedPinIsDroppedFromTheList() {
        val fragment = open()
        val activity = fragment.requireActivity()
        shadowOf(activity).clickMenuItem(R.id.action_delete_card)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { activity.isFinishing }
        // only the stand-in's delete reply finishes the screen, with an empty PIN for the list to drop
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("", shadowOf(activity).resultIntent.getStringExtra("pin_add_data"))
    }

    @Test
    fun aPinCreatedFromTheListMenuIsSavedAndListed() {
        // the PIN list as the user detail opens it: the user's location at the main location
        val userLocation = server.state.userLocationsOf(State.ADMIN)
            .first { it.get("location_uuid").asString == State.LOCATION_MAIN }.get("uuid").asString
        val listIntent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001010L).putExtra("pin_location_uuid", userLocation)
            .putExtra("pin_user_uuid", State.ADMIN).putExtra("pin_badge_user_uuid", State.CUSTOMER)
        val list = Robolectric.buildActivity(DetailActivity::class.java, listIntent).setup().get()
        val pins = list.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as pinlist.PinListFragment
        await { pins.binding.viewModel3!!.pins.value?.isNotEmpty() == true }
        assertTrue(shadowOf(list).optionsMenu.findItem(R.id.action_create_pin).isVisible)
        shadowOf(list).clickMenuItem(R.id.action_create_pin)
        val add = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(1001011L, add.getLongExtra("fragment_type", 0))

        // a validated Wi-Fi network, as the badge picker checks before it asks
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, add).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as PinFragment
        // the screen asks the stand-in for an unused PIN; the badge field's picker gives the badge type
        await { fragment.binding.inputFourth.text!!.isNotEmpty() }
        tap(fragment.binding.pinInput)
        val picker = activity.supportFragmentManager.findFragmentByTag("Dialog") as BadgeDialog
        val rows = picker.fragmentBadgeListBinding.recyclerView.getRecyclerView()
        await { rows.childCount > 0 }
        tap(rows.getChildAt(0))
        await { fragment.cardSettings != null }
        val code = fragment.binding.inputFourth.text.toString()
        tap(fragment.binding.submitButton)
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // the list appends the stand-in's new PIN
        val before = pins.binding.pinRecycler.adapter!!.itemCount
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals(before + 1, pins.binding.pinRecycler.adapter!!.itemCount)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("pin_add_data")!!.contains("\"pin\":\"$code\""))
    }
}
