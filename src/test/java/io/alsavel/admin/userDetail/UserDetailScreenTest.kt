package io.alsavel.admin.userDetail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.card.details.CardFragment
import app.cards.dialog.CardListFragment
import app.cards.filter.CardFilterFragment
import application.idleUntil
import badgelist.BadgeDialog
import android.os.Bundle
import app.hilt.fragment3.AddLocationFragment
import app.location.AssignLocationFragment
import app.location3.LocationListFragment
import app.location4.AddressDetail
import app.rolepolicy.NorriRoResponse
import com.google.gson.Gson
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.viewAll.ViewAllFragment
import pinlist.PinListFragment
import io.alsavel.admin.adminCore.DetailActivity
import org.robolectric.fakes.RoboMenuItem
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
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
import org.robolectric.shadows.ShadowDialog
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * User detail, started as the user list starts it: the user from the stand-in, delete, each
 * row's screen; and from it view all and edit user, cards, PINs, assign location.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class UserDetailScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},
                "rule":{"canViewUser":true,"canDeleteUser":true}}""")
            .putBoolean("is_global_admin", true).commit()
        // a validated Wi-Fi network, as the screens check before they ask
        onValidatedWifi()
    }

    @After fun stop() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun open(user: String = State.MEMBER, groups: Boolean = false): UserDetailActivity {
        val intent = Intent().setClassName(ApplicationProvider.getApplicationContext(), "io.alsavel.admin.adminCore.UserDetailActivity")
            .putExtra("fragment_type", 1001004L)
            .putExtra("user_details_UUID_data", user)
            .putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", groups)
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.userDetailViewModel.userDetail.value != null) break
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheUserFromTheStandIn() {
        val activity = open()
        assertEquals("Max Member", activity.binding.titleText.text.toString())
    }

    /** The menu offers delete for an active user; confirmed, the user is gone and the list is told. */
    @Test
    fun deletesTheUserAfterConfirming() {
        val activity = open()
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.action_delete_user).isVisible)
        shadowOf(activity).clickMenuItem(R.id.action_delete_user)
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(100)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("user_removed_from_list", shadowOf(activity).resultIntent.getStringExtra("user_remove_info"))
        assertFalse(server.state.users.containsKey(State.MEMBER))
    }

    /** The screen a tap on [row] starts (the intent DetailActivity gets). */
    private fun opened(activity: UserDetailActivity, row: View): Intent {
        tap(row)
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Each row opens the screen its views name; the cards, PINs and activity rows take the user's location here.
     * A role that may edit and update users, with user and location policies, sees the rows of the
     * screen without user groups; the access overview and PINs rows are those of the user groups feature.
     */
    @Test
    fun eachRowOpensItsScreen() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MAIN}",
            "customer_uuid":"${State.CUSTOMER}"},"rule":{"canViewUser":true,"canDeleteUser":true,"canEditUser":true,"canUpdateUser":true,
            "hasUserPolicy":true,"hasLocationPolicy":true}}""").commit()
        val activity = open()
        val rows = activity.fragment.binding
        val userLocation = server.state.userLocationsOf(State.MEMBER)[0]
        fun type(intent: Intent) = intent.getLongExtra("fragment_type", 0)
        assertEquals(1001032L, type(opened(activity, rows.detailsLayout)))
        opened(activity, rows.contactLayout).let { assertEquals(1001005L, type(it)); assertFalse(it.getBooleanExtra("location_building_access", true)) }
        opened(activity, rows.accessLayout).let { assertEquals(1001005L, type(it)); assertTrue(it.getBooleanExtra("location_building_access", false)) }
        opened(activity, rows.statusLayout).let {
            assertEquals(1001006L, type(it))
            assertEquals(userLocation.get("uuid").asString, it.getStringExtra("LOCATION_UUID_OF_USER"))
        }
        opened(activity, rows.groupsLayout).let {
            assertEquals(1001012L, type(it))
            assertEquals(userLocation.get("uuid").asString, it.getStringExtra("activity_log_user_uuid"))
        }
        // the header's view-all link
        assertEquals(1001027L, type(opened(activity, activity.binding.infoText)))

        val withGroups = open(groups = true)
        assertEquals(1001033L, type(opened(withGroups, withGroups.fragment.binding.headerLayout)))
        opened(withGroups, withGroups.fragment.binding.footerLayout).let {
            assertEquals(1001010L, type(it))
            assertEquals(userLocation.get("uuid").asString, it.getStringExtra("pin_location_uuid"))
        }
    }

    /** DetailActivity started with the intent a screen asked for, and the fragment it hosts. */
    private inline fun <reified T : Fragment> host(intent: Intent): Pair<DetailActivity, T> {
        val host = Robolectric.buildActivity(DetailActivity::class.java,
            intent.setClass(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return host to host.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as T
    }

    /**
     * From the user detail with user groups on: the cards row lists the user's cards at this
     * location; the filter narrows them, a card is added with a badge type and card set, and one is deleted.
     */
    @Test
    fun theCardsRowRunsTheUsersCards() {
        val activity = open(State.ADMIN, groups = true)
        val userLocation = server.state.userLocationsOf(State.ADMIN).first { it.get("location_uuid").asString == State.LOCATION_MAIN }.get("uuid").asString
        val request = opened(activity, activity.fragment.binding.statusLayout)
        assertEquals(userLocation, request.getStringExtra("LOCATION_UUID_OF_USER"))
        val (listHost, list) = host<CardListFragment>(request)
        idleUntil { list.adapter.itemCount == 2 }
        assertEquals(listOf("KEYCARD", "MOBILE"), list.adapter.cardList.map { it.type })

        // add (DA 1001008): the badge picker's type and the location's card set
        tap(list.binding.addButton)
        shadowOf(Looper.getMainLooper()).idle()
        val addRequest = shadowOf(listHost).nextStartedActivityForResult.intent
        val (addHost, card) = host<CardFragment>(addRequest)
        idleUntil { card.binding.roleGroup.childCount > 0 }
        tap(card.binding.phoneInput)
        val badges = addHost.supportFragmentManager.findFragmentByTag("Dialog") as BadgeDialog
        val badgeRows = badges.fragmentBadgeListBinding.recyclerView.getRecyclerView()
        // the picker asks for its first page twice: both are answered first (see tap)
        idleUntil { badgeRows.findViewHolderForAdapterPosition(0) != null && badges.fragmentBadgeListBinding.viewModel!!.repository.job.children.none() }
        tap(badgeRows.findViewHolderForAdapterPosition(0)!!.itemView)
        idleUntil { card.activationSettings != null }
        card.binding.nameInput.setText("55501")
        tap(card.binding.saveButton)
        idleUntil { addHost.isFinishing }
        shadowOf(listHost).receiveResult(addRequest, Activity.RESULT_OK, shadowOf(addHost).resultIntent)
        list.reloadCards()
        idleUntil { list.adapter.itemCount == 3 }
        assertEquals(1, list.adapter.cardList.count { it.card_number == "55501" && it.type == "KEYCARD" })

        // edit the new card (it never expires) from its row's menu: anti-passback exempt, saved, the row updated
        val index = list.adapter.cardList.indexOfFirst { it.card_number == "55501" }
        list.onMenuAction(list.adapter.cardList[index], index, RoboMenuItem(R.id.action_edit))
        val editRequest = shadowOf(listHost).nextStartedActivityForResult
        val (editHost, edit) = host<CardFragment>(editRequest.intent)
        idleUntil { edit.activationSettings != null }
        edit.binding.enabledSwitch.isChecked = true
        tap(edit.binding.saveButton)
        idleUntil { editHost.isFinishing }
        // (by request code: every request here is to DetailActivity, which receiveResult cannot tell apart)
        shadowOf(listHost).callOnActivityResult(editRequest.requestCode, shadowOf(editHost).resultCode, shadowOf(editHost).resultIntent)
        assertEquals(1, list.adapter.cardList[index].passback_exempt)

        // the filter (DA 1001007): Active taken off, In Active and Inactive (LOST) left
        list.onOptionsItemSelected(RoboMenuItem(R.id.action_filter_card))
        val filterRequest = shadowOf(listHost).nextStartedActivityForResult.intent
        val (filterHost, filter) = host<CardFilterFragment>(filterRequest)
        tap(filter.binding.statusSpinner.editText!!)
        val statuses = ShadowDialog.getLatestDialog() as AlertDialog
        // every status offered is on
        tap(statuses.listView.getChildAt(0))
        tap(statuses.getButton(DialogInterface.BUTTON_POSITIVE))
        shadowOf(Looper.getMainLooper()).idle()
        tap(filter.binding.applyButton2)
        shadowOf(listHost).receiveResult(filterRequest, Activity.RESULT_OK, shadowOf(filterHost).resultIntent)
        idleUntil { list.adapter.itemCount == 1 }
        assertEquals(listOf("MOBILE"), list.adapter.cardList.map { it.type })

        // delete from the row's menu: the refetched list (same filter) has it no more
        list.onMenuAction(list.adapter.cardList[0], 0, RoboMenuItem(R.id.action_delete))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        idleUntil { list.adapter.itemCount == 0 }
        assertEquals(0, list.adapter.itemCount)
    }

    /** From the user detail with user groups on: the PINs row lists the user's PINs at this location. */
    @Test
    fun thePinsRowListsTheUsersPins() {
        // a location role: the PINs of the user location (a customer-wide role lists them by customer)
        CryptoPreferenceManager.sharedPreferences.edit().putBoolean("is_global_admin", false).commit()
        val activity = open(State.ADMIN, groups = true)
        val request = opened(activity, activity.fragment.binding.footerLayout)
        val userLocation = server.state.userLocationsOf(State.ADMIN).first { it.get("location_uuid").asString == State.LOCATION_MAIN }
        assertEquals(userLocation.get("uuid").asString, request.getStringExtra("pin_location_uuid"))
        val (_, list) = host<PinListFragment>(request)
        val pins = list.binding.viewModel3!!
        idleUntil { !pins.pins.value.isNullOrEmpty() }
        // the active and pending ones
        assertEquals(setOf("1234", "5678"), pins.pins.value!!.map { it.pin }.toSet())
    }

    /**
     * View all opens from the header's link; its edit icon opens edit user, whose saved name comes back to the user detail.
     * (A customer without user groups: Apply follows the name and email alone, as the edit sends no locations.)
     */
    @Test
    fun viewAllsEditChangesTheUser() {
        val activity = open()
        tap(activity.binding.infoText)
        val viewAllRequest = shadowOf(activity).nextStartedActivityForResult
        val (viewAllHost, viewAll) = host<ViewAllFragment>(viewAllRequest.intent)
        assertEquals(State.MEMBER, viewAll.userDetailInfo.data.uuid)

        tap(viewAll.fragmentViewAllBinding.imageView)
        val editRequest = shadowOf(viewAllHost).nextStartedActivityForResult.intent
        assertEquals(1001002L, editRequest.getLongExtra("fragment_type", 0))
        val (editHost, edit) = host<AddUserFragment>(editRequest)
        assertEquals("Max Member", edit.binding.nameInput.text.toString())
        idleUntil { edit.binding.phoneInputState.button.isShown }
        edit.binding.nameInput.setText("Max Mustermann")
        tap(edit.binding.phoneInputState.button)
        idleUntil { editHost.isFinishing }
        assertEquals("Max Mustermann", server.state.users[State.MEMBER]!!.get("name").asString)

        // edit user's result closes view all, whose result the user detail reads
        shadowOf(viewAllHost).receiveResult(editRequest, Activity.RESULT_OK, shadowOf(editHost).resultIntent)
        assertTrue(viewAllHost.isFinishing)
        // (by its request code: both requests are to DetailActivity, which receiveResult cannot tell apart)
        shadowOf(activity).callOnActivityResult(viewAllRequest.requestCode, shadowOf(viewAllHost).resultCode, shadowOf(viewAllHost).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Max Mustermann", activity.binding.titleText.text.toString())
    }

    /**
     * From the user detail at a location the user has none: the cards row offers assign
     * location (DA 1001016), whose button opens the user's locations, where the location is added.
     */
    @Test
    fun assignLocationLeadsToTheLocationBeingAdded() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location",
            """{"location":{"uuid":"${State.LOCATION_MERCURY}","customer_uuid":"${State.CUSTOMER}"},"rule":{"canViewUser":true}}""").commit()
        val activity = open()
        tap(activity.fragment.binding.statusLayout)
        val assignRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001016L, assignRequest.intent.getLongExtra("fragment_type", 0))
        val (assignHost, _) = host<AssignLocationFragment>(assignRequest.intent)
        tap(assignHost.findViewById<View>(R.id.assign_location)!!)
        shadowOf(activity).callOnActivityResult(assignRequest.requestCode, shadowOf(assignHost).resultCode, shadowOf(assignHost).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val listRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001005L, listRequest.intent.getLongExtra("fragment_type", 0))
        val (listHost, list) = host<LocationListFragment>(listRequest.intent)
        assertEquals(State.MEMBER, list.locationList.data.uuid)
        tap(list.binding.addButton)
        shadowOf(Looper.getMainLooper()).idle()
        val addRequest = shadowOf(listHost).nextStartedActivityForResult.intent
        val (addHost, _) = host<AddLocationFragment>(addRequest)
        // what the location picker and the role dialog send back
        AlsavelUtils.SystemUtils.sendFragmentResult(addHost, "change_location_request", Bundle().apply {
            putString("selected_location_details", Gson().toJson(AddressDetail("North Warehouse", State.LOCATION_MERCURY, null, "BUILDING", null)))
        })
        AlsavelUtils.SystemUtils.sendFragmentResult(addHost, "change_custom_role_policy_request", Bundle().apply {
            putString("selected_custom_role_policy_uuid", Gson().toJson(NorriRoResponse.PolicyDetail("", true, "Member", 3, "a01e0001-0000-4000-8000-000000000002")))
        })
        shadowOf(Looper.getMainLooper()).idle()
        tap((addHost.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddLocationFragment).binding.buttonBinding.button)
        idleUntil { addHost.isFinishing }
        assertTrue(server.state.userLocationsOf(State.MEMBER).any { it.get("location_uuid").asString == State.LOCATION_MERCURY })
    }
}
