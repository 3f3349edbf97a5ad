package app.cards

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import badgelist.BadgeDialog
import androidx.test.core.app.ApplicationProvider
import app.card.details.CardFragment
import app.cardlist.CardListModel
import app.cardmenu.CardListAdapter
import app.cards.dialog.CardListFragment
import app.cards.filter.CardFilterFragment
import app.search3.AccountFragmentHost
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.popupItem
import application.tap
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.Activity.MainStartO
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.adminCore.UserDetailActivity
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
import server.StandInServer
import server.State

/**
 * Add card (DA 1001008): from the start, the form shows the card's holder; a card issued under a picked badge type reaches
 * the stand-in, listed first on return (updated_at desc), and reopened from the list it keeps the override and exemptions it was
 * created with, also through an unchanged save. At North Warehouse (Mercury) a card is
 * added with a picked card format, and a card's row menu deactivates (the status filter then finds it), activates and clears
 * anti-passback; at Harbour Tower a
 * pending mobile key's invitation is resent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class CardScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()
    private lateinit var server: StandInServer
    private lateinit var userLocation: String
    /** The card list that openWithBadge's add-card screen was opened from. */
    private lateinit var list: DetailActivity

    @Before fun start() {
        main.serve()
        server = main.server
        userLocation = server.state.userLocationsOf(State.MEMBER)[0].get("uuid").asString
    }

    @After fun stop() = main.stop()

    private fun idleUntil(done: () -> Boolean) = main.idleUntil(done)

    /** The DetailActivity that [tapped] asks [from] for, started with its request. */
    private fun opened(from: Activity, tapped: () -> Unit): DetailActivity {
        tapped()
        return Robolectric.buildActivity(DetailActivity::class.java, shadowOf(from).nextStartedActivityForResult.intent).setup().get()
    }

    private inline fun <reified T> DetailActivity.fragment() = supportFragmentManager.findFragmentById(R.id.filter_frame_container) as T

    /** From the program's start: the users tab, [user]'s row and the Cards row open [user]'s card list, which lists [cards] cards. */
    private fun openCards(user: String, cards: Int): CardListFragment {
        val home = main.launch()
        tap(home.findViewById(R.id.user_management_tab)!!)
        val users = home.currentFragment as AccountFragmentHost
        idleUntil { users.adapter.users.any { it.name == user } }
        tap(users.userFragmentBinding.recyclerView.getChildAt(users.adapter.users.indexOfFirst { it.name == user }))
        val detail = main.follow(home) as UserDetailActivity
        idleUntil { detail.userDetailViewModel.userDetail.value != null }
        list = opened(detail) { tap(detail.fragment.binding.statusLayout) }
        // the list asks for its first page twice: both are answered first (see tap)
        idleUntil { list.fragment<CardListFragment>().let { it.adapter.itemCount == cards && it.binding.viewModel!!.cardListRepository.job.children.none() } }
        return list.fragment()
    }

    /** [openCards], then the list's add button opens the add-card screen, where the seeded "Employee" badge is picked in the badge picker. */
    private fun openWithBadge(user: String = "Max Member", cards: Int = 2): Pair<Activity, CardFragment> {
        openCards(user, cards)
        val activity = opened(list) { tap(list.fragment<CardListFragment>().binding.addButton) }
        val fragment = activity.fragment<CardFragment>()
        idleUntil { fragment.binding.roleGroup.childCount > 0 }
        // the badge field opens the picker, which lists the customer's badge types; a row is picked
        tap(fragment.binding.phoneInput)
        val picker = activity.supportFragmentManager.findFragmentByTag("Dialog") as BadgeDialog
        val rows = picker.fragmentBadgeListBinding.recyclerView.getRecyclerView()
        // the picker asks for its first page twice: both are answered first (see tap)
        idleUntil { rows.childCount > 0 && picker.fragmentBadgeListBinding.viewModel!!.repository.job.children.none() }
        tap(rows.getChildAt(0))
        idleUntil { fragment.activationSettings != null }
        return activity to fragment
    }

    @Test
    fun savesAKeyCard() {
        val (activity, fragment) = openWithBadge()
        // the form's user name row shows the card's holder
        assertEquals("Max Member", fragment.binding.codeInput.text.toString())
        // the badge type's dates overridden, one tap on the expiration date opens its picker
        tap(fragment.binding.activeSwitch)
        if (fragment.binding.urgentCheck.isChecked) tap(fragment.binding.urgentCheck)
        tap(fragment.binding.noteInput)
        tap((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        fragment.binding.nameInput.setText("12345678")
        // exempt from anti-passback and PIN
        tap(fragment.binding.enabledSwitch)
        tap(fragment.binding.visibleSwitch)
        tap(fragment.binding.saveButton)
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertTrue(result.getStringExtra("card_add_data")!!.contains("12345678"))
        // the card as its list row reads it carries the picked badge type's name
        assertEquals("Employee", Gson().fromJson(result.getStringExtra("card_add_data"), CardListModel.CardData::class.java).badgeTypeName)
        assertEquals(-1, result.getIntExtra("edit_card_index", 0))

        // back on the list, which reloads, the new card reopens from its row's menu with the override on
        val cards = list.fragment<CardListFragment>()
        shadowOf(list).receiveResult(activity.intent, Activity.RESULT_OK, result)
        // the list reloads its first page: that is answered first (see tap)
        idleUntil { cards.adapter.itemCount == 3 && cards.binding.viewModel!!.cardListRepository.job.children.none() }
        val index = cards.adapter.cardList.indexOfFirst { it.card_number == "12345678" }
        assertEquals(0, index) // the list asks for updated_at desc: the card just added first
        cards.binding.cardList.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idle()
        tap((cards.binding.cardList.findViewHolderForAdapterPosition(index) as CardListAdapter.CardViewHolder).binding.statusIcon)
        val edit = opened(list) { tap(popupItem(activity.getString(R.string.card_menu_edit))) }.fragment<CardFragment>()
        idleUntil { edit.activationSettings != null }
        assertTrue(edit.binding.activeSwitch.isChecked)
        // it shows its exemptions, and saved unchanged the stand-in keeps them
        assertTrue(edit.binding.enabledSwitch.isChecked && edit.binding.visibleSwitch.isChecked)
        tap(edit.binding.saveButton)
        idleUntil { edit.requireActivity().isFinishing }
        val saved = Gson().fromJson(shadowOf(edit.requireActivity()).resultIntent.getStringExtra("card_add_data"), CardListModel.CardData::class.java)
        assertEquals(1 to 1, saved.passback_exempt to saved.pin_exempt)
    }

    /** At North Warehouse (Mercury hardware) the key card's format field offers the customer's format; a card added with it lists it. */
    @Test
    fun addsACardWithAFormatAtNorthWarehouse() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_MERCURY).commit()
        val (activity, fragment) = openWithBadge("Ada Admin", 6)
        tap(fragment.binding.accessSpinner.editText!!)
        tap(popupItem("HID H10301 26-bit"))
        fragment.binding.scheduleInput.setText("12")
        fragment.binding.nameInput.setText("4242")
        tap(fragment.binding.saveButton)
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)

        val cards = list.fragment<CardListFragment>()
        shadowOf(list).receiveResult(activity.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        idleUntil { cards.adapter.itemCount == 7 }
        val row = row(cards, cards.adapter.cardList.indexOfFirst { it.card_number == "4242" }).binding
        assertEquals("HID H10301 26-bit", row.labelText3.text.toString())
        assertEquals("12", row.labelText5.text.toString())
    }

    /** The row of [cards] at [index], scrolled into view. */
    private fun row(cards: CardListFragment, index: Int): CardListAdapter.CardViewHolder {
        cards.binding.cardList.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idle()
        return cards.binding.cardList.findViewHolderForAdapterPosition(index) as CardListAdapter.CardViewHolder
    }

    /** The toast that [action] brings up. */
    private fun toastOf(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * At North Warehouse (Mercury hardware) the newest card is listed first; a card's row menu deactivates it, the status filter's
     * entry named as its row names it lists only that card, whose menu activates it again and clears its anti-passback.
     */
    @Test
    fun aCardIsDeactivatedActivatedAndClearedAtNorthWarehouse() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_MERCURY).commit()
        val cards = openCards("Ada Admin", 6)
        // the list asks for the newest card first (order_by created_at, DESC)
        assertEquals(cards.adapter.cardList.maxOf { it.card_number }, row(cards, 0).binding.subtitleText.text.toString())
        val index = cards.adapter.cardList.indexOfFirst { it.location_uuid == State.LOCATION_MERCURY && it.type == "KEYCARD" }
        tap(row(cards, index).binding.statusIcon)
        tap(popupItem(list.getString(R.string.card_menu_deactivate)))
        idleUntil { row(cards, index).binding.detailText.text == list.getString(R.string.inactive) }
        assertEquals(list.getString(R.string.inactive), row(cards, index).binding.detailText.text.toString())
        val deactivated = cards.adapter.cardList[index].uuid
        val filter = opened(list) { tap(list.findViewById<View>(R.id.action_filter_card)!!) }
        tap(filter.fragment<CardFilterFragment>().binding.statusSpinner.editText!!)
        val statuses = ShadowDialog.getLatestDialog() as AlertDialog
        tap(statuses.listView.children.first { (it as TextView).text == list.getString(R.string.inactive) })
        tap(statuses.getButton(DialogInterface.BUTTON_POSITIVE))
        tap(filter.fragment<CardFilterFragment>().binding.applyButton2)
        shadowOf(list).receiveResult(filter.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        // the list reloads its first page: that is answered first (see tap)
        idleUntil { cards.adapter.cardList.map { it.uuid } == listOf(deactivated) && cards.binding.viewModel!!.cardListRepository.job.children.none() }
        assertEquals(listOf(deactivated), cards.adapter.cardList.map { it.uuid })

        tap(row(cards, 0).binding.statusIcon)
        tap(popupItem(list.getString(R.string.card_menu_activate)))
        idleUntil { row(cards, 0).binding.detailText.text == "Active" }
        assertEquals("Active", row(cards, 0).binding.detailText.text.toString())

        tap(row(cards, 0).binding.statusIcon)
        assertEquals("Anti-passback cleared successfully", toastOf { tap(popupItem(list.getString(R.string.card_menu_clear_anti))) })
    }

    /** At Harbour Tower the admin's mobile key awaits activation: its row shows the invitation code and resends it; its anti-passback clears. */
    @Test
    fun aPendingMobileKeyResendsItsInvitation() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_TOWER).commit()
        val cards = openCards("Ada Admin", 2)
        val mobile = row(cards, cards.adapter.cardList.indexOfFirst { it.type == "MOBILE" }).binding
        assertEquals("HT7K-4QZP-92MX-LC3D", mobile.messageText.text.toString())
        assertEquals("Invitation resent successfully", toastOf { tap(mobile.labelText1) })

        tap(mobile.statusIcon)
        assertEquals("Anti-passback cleared successfully", toastOf { tap(popupItem(list.getString(R.string.card_menu_clear_anti))) })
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
