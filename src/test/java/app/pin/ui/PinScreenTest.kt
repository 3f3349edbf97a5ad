package app.pin.ui

import android.app.Activity
import android.app.DatePickerDialog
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
import androidx.databinding.DataBindingUtil
import app.databinding2.VisitorItemBinding2
import app.prefs.CryptoPreferenceManager
import io.alsavel.Activity.MainStartO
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
import org.robolectric.android.controller.ActivityController
import server.BackendRedirect
import server.StandInServer
import server.State
import java.util.Calendar
import java.util.TimeZone

/** PIN list (DA 1001010) and PIN screen (DA 1001011): the list shows the user location's PINs; a PIN created from the list's menu, and a listed one opened and edited, are saved against the stand-in and go back to the list, where the edited one is listed and reopens with the picked days (in a location west of UTC); after an edit and a second create each row still shows its own PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class PinScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    // the program started as the seeded admin, who lists PINs across the customer
    private val main = MainStartO()
    private val deviceZone = TimeZone.getDefault()
    private lateinit var listController: ActivityController<DetailActivity>

    @Before fun start() {
        main.start()
        server = main.server
    }

    @After fun stop() {
        main.stop()
        TimeZone.setDefault(deviceZone)
    }

    /** The PIN list (DA 1001010) as the user detail opens it: the admin's user location at the main location; its PINs listed. */
    private fun list(): DetailActivity {
        val userLocation = server.state.userLocationsOf(State.ADMIN)
            .first { it.get("location_uuid").asString == State.LOCATION_MAIN }.get("uuid").asString
        val listIntent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001010L).putExtra("pin_location_uuid", userLocation)
            .putExtra("pin_user_uuid", State.ADMIN).putExtra("pin_badge_user_uuid", State.CUSTOMER)
        val list = Robolectric.buildActivity(DetailActivity::class.java, listIntent).setup().also { listController = it }.get()
        await { pins(list).binding.viewModel3!!.pins.value?.isNotEmpty() == true }
        return list
    }

    private fun pins(list: DetailActivity) = list.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as pinlist.PinListFragment

    /** The dates the list's row at position shows. */
    private fun listed(list: DetailActivity, position: Int = 0): String {
        shadowOf(Looper.getMainLooper()).idle()
        val row = pins(list).binding.pinRecycler.findViewHolderForAdapterPosition(position)!!.itemView
        return DataBindingUtil.getBinding<VisitorItemBinding2>(row)!!.labelFour.text.toString()
    }

    /** The PIN screen (DA 1001011) on the list's PIN at position (the first), as its row's edit icon opens it once scrolled to. */
    private fun open(list: DetailActivity = list(), position: Int = 0): PinFragment {
        val rows = pins(list).binding.pinRecycler
        rows.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        tap(DataBindingUtil.getBinding<VisitorItemBinding2>(rows.findViewHolderForAdapterPosition(position)!!.itemView)!!.iconImage)
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as PinFragment
        await { fragment.cardSettings != null }
        return fragment
    }

    /** Picks 20-Jan-2031 by finger in [fragment]'s expiration field, then saves the PIN and waits for the form to close. */
    private fun saveExpiringOn20Jan2031(fragment: PinFragment) {
        tap(fragment.binding.inputThird)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2031, Calendar.JANUARY, 20)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        tap(fragment.binding.submitButton)
        await { fragment.requireActivity().isFinishing }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun editedPinIsSavedAndReopenedWithItsDates() {
        // the phone in a zone west of UTC, as the location's (America/New_York), whatever the machine's
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val list = list()
        // the list shows the days in the location's time zone: the seeded ones as given
        assertEquals("Dec,01 2026 - Dec,01 2027", listed(list))
        val fragment = open(list)
        val activity = fragment.requireActivity()
        // the badge type's dates overridden, a new expiration day is picked; the start is sent again as it reads
        tap(fragment.binding.switchTwo)
        saveExpiringOn20Jan2031(fragment)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("edit_pin_index", -1))
        // the list takes the stand-in's record and shows its days; reopened from its row, the PIN shows them too
        shadowOf(list).receiveResult(activity.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals("Dec,01 2026 - Jan,20 2031", listed(list))
        val reopened = open(list)
        assertEquals(listOf("01-Dec-2026", "20-Jan-2031"), listOf(reopened.binding.inputSecond.text.toString(), reopened.binding.inputThird.text.toString()))
    }

    @Test
    fun anActivationAfterTheExpirationIsRefused() {
        val fragment = open()
        // the activation picker's answer, after the PIN's expiration (1 Dec 2027)
        fragment.binding.inputSecond.setText("01-Jan-2028")
        tap(fragment.binding.submitButton)
        assertEquals(fragment.getString(R.string.date_validation_text), fragment.binding.pinViewModel!!.errorText.value)
        assertFalse(fragment.requireActivity().isFinishing)
    }

    @Test
    fun aDeletedPinIsDroppedFromTheList() {
        val fragment = open()
        val activity = fragment.requireActivity()
        shadowOf(activity).clickMenuItem(R.id.action_delete_card)
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        await { activity.isFinishing }
        // only the stand-in's delete reply finishes the screen, with an empty PIN for the list to drop
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("", shadowOf(activity).resultIntent.getStringExtra("pin_add_data"))
    }

    /** A PIN created from the list's menu under the picked badge type, left without an expiration: the screen's result. */
    private fun create(list: DetailActivity): Pair<Intent, Intent> {
        shadowOf(list).clickMenuItem(R.id.action_create_pin)
        val add = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(1001011L, add.getLongExtra("fragment_type", 0))

        val activity = Robolectric.buildActivity(DetailActivity::class.java, add).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as PinFragment
        // the screen asks the stand-in for an unused PIN; the badge field's picker gives the badge type
        await { fragment.binding.inputFourth.text!!.isNotEmpty() }
        tap(fragment.binding.pinInput)
        val picker = activity.supportFragmentManager.findFragmentByTag("Dialog") as BadgeDialog
        val rows = picker.fragmentBadgeListBinding.recyclerView.getRecyclerView()
        // the picker asks for its first page twice: both are answered first (see tap)
        await { rows.childCount > 0 && picker.fragmentBadgeListBinding.viewModel!!.repository.job.children.none() }
        tap(rows.getChildAt(0))
        await { fragment.cardSettings != null }
        // the badge type's dates overridden, one tap on the expiration date opens its picker; it is left without a date
        tap(fragment.binding.switchTwo)
        tap(fragment.binding.inputThird)
        tap((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        val code = fragment.binding.inputFourth.text.toString()
        tap(fragment.binding.submitButton)
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("pin_add_data")!!.contains("\"pin\":\"$code\""))
        return add to shadowOf(activity).resultIntent
    }

    /** Each row of the list, scrolled to, shows its own PIN's code. */
    private fun assertRowsShowTheirPins(list: DetailActivity) {
        val adapter = pins(list).binding.pinRecycler.adapter as app.callback2.PinListAdapter
        for (position in 0 until adapter.itemCount) {
            pins(list).binding.pinRecycler.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            val row = DataBindingUtil.getBinding<VisitorItemBinding2>(pins(list).binding.pinRecycler.findViewHolderForAdapterPosition(position)!!.itemView)!!
            assertEquals(adapter.items[position].pin, row.labelOne.text.toString())
        }
    }

    @Test
    fun aPinCreatedFromTheListMenuIsSavedAndListed() {
        val list = list()
        val pins = pins(list)
        assertEquals(listOf("1234", "5678", "9012"), pins.binding.viewModel3!!.pins.value!!.map { it.pin })
        assertTrue(shadowOf(list).optionsMenu.findItem(R.id.action_create_pin).isVisible)
        // the list appends the stand-in's new PIN
        val (add, result) = create(list)
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, result)
        assertEquals(4, pins.binding.pinRecycler.adapter!!.itemCount)
        // created with no expiration, it reopens with none; given one, each of the list's rows shows its own PIN
        val fragment = open(list, 3)
        val activity = fragment.requireActivity()
        assertEquals("-", fragment.binding.inputThird.text.toString())
        saveExpiringOn20Jan2031(fragment)
        shadowOf(list).receiveResult(activity.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertRowsShowTheirPins(list)
        // so after a second create
        val (again, second) = create(list)
        shadowOf(list).receiveResult(again, Activity.RESULT_OK, second)
        assertRowsShowTheirPins(list)
    }

    @Test
    fun aRotatedListOpensNoPinScreenUnasked() {
        val list = list()
        tap(pins(list).binding.addButton)
        assertEquals(1001011L, shadowOf(list).nextStartedActivityForResult.intent.getLongExtra("fragment_type", 0))
        listController.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(listController.get()).nextStartedActivityForResult)
    }

    @Test
    fun aRotatedScreenClosesTheBadgeTypePickerInsteadOfCrashing() {
        val list = list()
        shadowOf(list).clickMenuItem(R.id.action_create_pin)
        val controller = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.filter_frame_container) as PinFragment
        await { fragment.binding.inputFourth.text!!.isNotEmpty() }
        tap(fragment.binding.pinInput)
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("Dialog") is BadgeDialog)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("Dialog"))
    }
}
