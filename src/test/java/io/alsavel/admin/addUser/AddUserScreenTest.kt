package io.alsavel.admin.addUser

import android.content.DialogInterface
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.customrole.pickRole
import app.databinding2.SelectTenantListBinding
import app.databinding2.SummaryFormBinding
import app.hilt.fragment3.AddLocationFragment
import app.location3.LocationListFragment
import app.prefs.CryptoPreferenceManager
import app.search3.AccountFragmentHost
import app.userlocation.UserLocationAdapter
import app.userGroup.ui.UserGroupSelectionDialog
import application.FakeAndroidKeyStore
import application.popupItem
import application.tap
import application.tapNavigation
import fragment.lifecycle.SelectTenantFragment
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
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
import org.robolectric.shadows.ShadowDialog
import selectlocation.ui2.LocationFragment
import server.State
import server.UserGroupsRoutes

/** Add user (DA 1001002) from the users tab's add button, the program started as the seeded admin: a name, an email and a picked user group (or, without user groups, added locations) create the user, and user detail opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AddUserScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()
    private val server get() = main.server

    @Before fun start() = main.serve()

    @After fun stop() = main.stop()

    private fun idleUntil(done: () -> Boolean) = main.idleUntil(done)

    private fun open(): AddUserFragment {
        val users = main.tab(main.launch(), R.id.user_management_tab) as AccountFragmentHost
        idleUntil { users.userFragmentBinding.addButton.isShown }
        tap(users.userFragmentBinding.addButton)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(users.requireActivity()).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddUserFragment
        // the form shows once the screen has loaded
        idleUntil { fragment.binding.phoneInputState.button.isShown }
        return fragment
    }

    @Test
    fun aNewUserIsCreated() {
        val fragment = open()
        val activity = fragment.requireActivity()
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@harbour.example")
        // the form's User Groups button: the picker's first group
        tap(fragment.binding.saveButton)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(UserGroupSelectionDialog::class.java.name) as UserGroupSelectionDialog
        idleUntil { dialog.binding.groupList.getRecyclerView().findViewHolderForAdapterPosition(0) != null }
        tap(dialog.binding.groupList.getRecyclerView().findViewHolderForAdapterPosition(0)!!.itemView)
        tap(dialog.binding.actionButton)
        shadowOf(Looper.getMainLooper()).idle()
        tap(fragment.binding.phoneInputState.button)
        idleUntil { activity.isFinishing }
        val created = server.state.users.values.single { it.get("email").asString == "nia.new@harbour.example" }
        assertEquals("Nia New", created.get("name").asString)
        assertEquals(setOf(UserGroupsRoutes.GROUP_STAFF), server.state.userGroups[created.get("uuid").asString])
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(created.get("uuid").asString, detail.getStringExtra("user_details_UUID_data"))
    }

    /**
     * At the tenant building of a customer without user groups: the form's add button opens the location
     * form, whose tenant building (role "User", a tenant from the tenant picker) and community (a unit) come back to the
     * form's list, and a row's Edit changes that row; Create then creates the user with both, each with its tenant or unit.
     * With the depot (a floor group) and the wharf (a building access group) too, the user's detail shows the
     * wharf's pending request under Building access and the depot's floor group in its Locations row's edit.
     */
    @Test
    fun aNewUserIsCreatedWithLocationsAtACustomerWithoutUserGroups() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_EXCHANGE).commit()
        val fragment = open()
        val activity = fragment.requireActivity()
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@quayside.example")
        fun form(tapped: () -> Unit, fill: (DetailActivity, AddLocationFragment) -> Unit) {
            tapped()
            val request = shadowOf(activity).nextStartedActivityForResult
            val host = Robolectric.buildActivity(DetailActivity::class.java, request.intent).setup().get()
            val add = host.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddLocationFragment
            fill(host, add)
            tap(add.binding.buttonBinding.button)
            idleUntil { host.isFinishing }
            shadowOf(activity).callOnActivityResult(request.requestCode, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        }
        fun added(location: String, role: String = "User role", fill: (DetailActivity, AddLocationFragment) -> Unit) = form({ tap(fragment.binding.saveButton) }) { host, add ->
            tap(add.binding.accessEdit)
            val places = host.supportFragmentManager.findFragmentByTag("SelectLocationDialog") as LocationFragment
            idleUntil { places.adapter.rawLocationList.isNotEmpty() }
            tap((places.binding.locationList.getRecyclerView().findViewHolderForAdapterPosition(places.adapter.rawLocationList
                .indexOfFirst { it.location.uuid == location }) as location.LocationListAdapter.ViewHolder).binding.constraintLayout)
            pickRole(add.binding.codeEdit, host.supportFragmentManager, 3, role)
            fill(host, add)
        }
        added(State.LOCATION_EXCHANGE) { host, add ->
            idleUntil { add.binding.addressLayout.isShown }
            tap(add.binding.nameEdit)
            val tenants = DataBindingUtil.getBinding<SelectTenantListBinding>(host.supportFragmentManager
                .findFragmentByTag(SelectTenantFragment::class.java.name)!!.requireView())!!.recyclerView.getRecyclerView()
            idleUntil { tenants.adapter?.itemCount == 2 }
            tap(tenants.findViewHolderForAdapterPosition(1)!!.itemView)
        }
        added(State.LOCATION_MEWS) { host, add ->
            idleUntil { add.binding.floorLayout.dropdownData != null }
            tap(add.binding.floorLayout.editText!!)
            tap((shadowOf(host.application).latestPopupWindow.contentView as ListView).getChildAt(1))
        }
        // the community row's Edit opens its form showing the unit; saved, it stays one row
        form({
            idleUntil { fragment.binding.listFirst.adapter!!.itemCount == 2 }
            tap((fragment.binding.listFirst.findViewHolderForAdapterPosition(1) as UserLocationAdapter.UserLocationViewHolder).binding.icon)
            tap(popupItem(activity.getString(R.string.user_location_menu_edit)))
        }) { _, edit -> idleUntil { edit.binding.floorLayout.editText!!.text.toString() == "Unit 2 South Row" } }
        assertEquals(2, fragment.locationInfo.items.size)
        // the depot with a door group and the floor group "Dock Level", the wharf (building sync) with "Wharf Gate"
        added(State.LOCATION_DEPOT, "Depot Staff role") { host, add ->
            idleUntil { add.accessGroupSelected.size == 2 }
            tap(add.binding.accessLayout.editText!!)
            tap((ShadowDialog.getLatestDialog() as AlertDialog).listView.getChildAt(0))
            tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
            idleUntil { add.binding.roleLayout.dropdownData != null }
            tap(add.binding.roleLayout.editText!!)
            tap((shadowOf(host.application).latestPopupWindow.contentView as ListView).getChildAt(1))
        }
        added(State.LOCATION_WHARF, "Depot Staff role") { _, add ->
            idleUntil { add.buildingAccessSelected.size == 2 }
            tap(add.binding.typeLayout.editText!!)
            tap((ShadowDialog.getLatestDialog() as AlertDialog).listView.getChildAt(0))
            tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        }
        tap(fragment.binding.phoneInputState.button)
        idleUntil { activity.isFinishing }
        val created = server.state.users.values.single { it.get("email").asString == "nia.new@quayside.example" }
        assertEquals(listOf("Quayside Exchange" to "Pier Partners", "Quayside Mews" to "Unit 2"),
            server.state.userLocationsOf(created.get("uuid").asString).filter { !it["tenant_uuid"].isJsonNull }.map {
                server.state.locations[it["location_uuid"].asString]!!["name"].asString to server.state.tenants[it["tenant_uuid"].asString]!!["name"].asString })
        // the user's detail: Building access lists the wharf's pending request; back, the depot's row in Locations opens its
        // edit showing the floor group
        val detail = main.follow(activity) as UserDetailActivity
        idleUntil { detail.userDetailViewModel.userDetail.value != null }
        @Suppress("UNCHECKED_CAST")
        fun <T> opened(from: android.app.Activity, tapped: () -> Unit): T {
            tapped()
            val host = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(from).nextStartedActivityForResult.intent).setup().get()
            return host.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as T
        }
        val building = opened<LocationListFragment>(detail) { tap(detail.fragment.binding.accessLayout) }
        val requests = building.binding.listView
        assertEquals(listOf("Quayside Wharf" to "Pending"), (0 until requests.childCount).map {
            DataBindingUtil.getBinding<SummaryFormBinding>(requests.getChildAt(it))!!.let { row -> row.nameText.text.toString() to row.amountText.text.toString() } })
        tapNavigation(building.requireActivity().findViewById(R.id.toolbar)!!)
        val locations = opened<LocationListFragment>(detail) { tap(detail.fragment.binding.contactLayout) }
        // the list is given its rows by the user it was opened with and again when its locations load: that is answered first (see tap)
        idleUntil { locations.binding.viewModel!!.customerLocationEvent.value != null }
        val edit = opened<AddLocationFragment>(locations.requireActivity()) {
            tap(DataBindingUtil.getBinding<SummaryFormBinding>(locations.binding.listView.getChildAt(0))!!.avatarImage) }
        idleUntil { edit.binding.roleLayout.dropdownData != null }
        assertEquals("Dock Level", edit.binding.roleLayout.editText!!.text.toString())
    }

    @Test
    fun anInvalidEmailIsRefusedBeforeAnyRequest() {
        val fragment = open()
        val users = server.state.users.size
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@harbour.example")
        assertTrue(fragment.binding.phoneInputState.button.isClickable)
        // the Create button follows each edit: a malformed email turns it off at once, and a tap on it sends nothing
        fragment.binding.emailInput.setText("nia.new@")
        assertFalse(fragment.binding.phoneInputState.button.isClickable)
        tap(fragment.binding.phoneInputState.button)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(users, server.state.users.size)
    }
}
