package app.location3

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.customrole.pickRole
import app.databinding2.DeviceListBinding
import app.databinding2.SelectTenantListBinding
import app.databinding2.SummaryFormBinding
import app.hilt.fragment3.AddLocationFragment
import app.locationlist.AccessFragment
import app.prefs.CryptoPreferenceManager
import app.search3.AccountFragmentHost
import application.FakeAndroidKeyStore
import application.idleUntil
import application.tap
import application.tapNavigation
import com.google.gson.Gson
import io.alsavel.Activity.MainActivity
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.adminCore.UserDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import fragment.lifecycle.SelectTenantFragment
import selectlocation.ui2.LocationFragment
import server.BackendRedirect
import server.StandInServer
import server.State

/** User locations (DA 1001005): the user's active locations are listed and shown, cancelled ones left out; a listed one is edited and removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class LocationListScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{}}""").commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    @Test
    fun listsTheUsersActiveLocations() {
        val user = """{"data":{"uuid":"u1","name":"Ada","user_locations":[
            {"id":1,"uuid":"ul1","location_uuid":"l1","status":"ACTIVE","is_active":true,"location":{"uuid":"l1","name":"Main Office"}},
            {"id":2,"uuid":"ul2","location_uuid":"l2","status":"CANCELLED","is_active":false,"location":{"uuid":"l2","name":"Old Site"}}]},
            "meta":{"message":""}}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001005L)
            .putExtra("location_list_data", user)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!
        val binding = DataBindingUtil.getBinding<DeviceListBinding>(fragment.requireView())!!
        assertEquals(listOf("Main Office"), binding.viewModel!!.filteredLocations.value!!.map { it.name })
        // the row is shown, with its location's name under its label
        val rows = binding.listView
        assertEquals(1, rows.childCount)
        val row = DataBindingUtil.getBinding<SummaryFormBinding>(rows.getChildAt(0))!!
        assertEquals("Main Office", row.nameText.text.toString())
        assertEquals(activity.getString(R.string.label_location), row.emailText.text.toString())
        assertEquals(activity.getString(R.string.title_add_location), binding.addButton.text.toString())
    }

    /**
     * By finger from the start: the admin picks the tenant building of the depot's customer (which has no user
     * groups), opens its user from the users tab and the Locations row, leaves the add form by its back arrow, adds the depot
     * with both access groups and a floor group, and (the list reopened from the reloaded user) sees them on the row, then
     * changes the row's role and keeps them. Then adds the tenant building with a tenant from the tenant picker and
     * the community with a unit, each kept and shown again by its row's form.
     */
    @Test
    fun aUsersLocationIsAddedAndEditedFromTheStart() {
        val main = MainStartO()
        try {
            val activity = main.start()
            tap(activity.findViewById(R.id.user_management_tab)!!)
            main.idleUntil { activity.findViewById<View>(R.id.action_location) != null }
            tap(activity.findViewById(R.id.action_location)!!)
            main.idleUntil { (activity.supportFragmentManager.findFragmentByTag("locationDialog") as? AccessFragment)
                ?.let { it.view != null && it.adapter.rawLocationList.size == 7 } == true }
            val picker = activity.supportFragmentManager.findFragmentByTag("locationDialog") as AccessFragment
            tapRow(picker.binding.recyclerView.getRecyclerView(), picker.adapter.rawLocationList.indexOfFirst { it.location.uuid == State.LOCATION_EXCHANGE })
            main.idleUntil { activity.progressCount == 0 && CryptoPreferenceManager.customerFeaturesMapping?.customerUuid == State.CUSTOMER_DEPOT }
            val detail = userDetail(main, activity, State.DEPOT_USER)

            // the Locations row, add: the depot, a role and both access groups
            var (listRequest, listHost) = opened(detail) { tap(detail.fragment.binding.contactLayout) }
            fun added(location: String, role: String, fill: (DetailActivity, AddLocationFragment) -> Unit) {
                val (_, addHost) = opened(listHost) { tap(listHost.fragment<LocationListFragment>().binding.addButton) }
                val add = addHost.fragment<AddLocationFragment>()
                tap(add.binding.accessEdit)
                val places = addHost.supportFragmentManager.findFragmentByTag("SelectLocationDialog") as LocationFragment
                main.idleUntil { places.adapter.rawLocationList.isNotEmpty() }
                tapRow(places.binding.locationList.getRecyclerView(), places.adapter.rawLocationList.indexOfFirst { it.location.uuid == location })
                pickRole(add.binding.codeEdit, addHost.supportFragmentManager, 3, role)
                fill(addHost, add)
                tap(add.binding.buttonBinding.button)
                main.idleUntil { addHost.isFinishing }
            }
            // the form's back arrow leaves it unsaved
            val (_, leftHost) = opened(listHost) { tap(listHost.fragment<LocationListFragment>().binding.addButton) }
            tapNavigation(leftHost.findViewById(R.id.toolbar)!!)
            assertEquals(listOf(true, Activity.RESULT_CANCELED), listOf(leftHost.isFinishing, shadowOf(leftHost).resultCode))
            added(State.LOCATION_DEPOT, "Depot Staff role") { addHost, add ->
                main.idleUntil { add.accessGroupSelected.size == 2 }
                tap(add.binding.accessLayout.editText!!)
                val groups = ShadowDialog.getLatestDialog() as AlertDialog
                tap(groups.listView.getChildAt(0))
                tap(groups.listView.getChildAt(1))
                tap(groups.getButton(DialogInterface.BUTTON_POSITIVE))
                // the floor-group field offers "None" and the depot's floor groups
                main.idleUntil { add.binding.roleLayout.dropdownData != null }
                tap(add.binding.roleLayout.editText!!)
                val floors = shadowOf(addHost.application).latestPopupWindow.contentView as ListView
                assertEquals(listOf(add.getString(R.string.none), "Dock Level", "Upper Racks"), (0 until floors.adapter.count).map { floors.adapter.getItem(it) })
                tap(floors.getChildAt(2))
            }
            assertEquals("Upper Racks", main.server.state.userLocationsOf(State.DEPOT_USER).single().getAsJsonObject("floor_group")["name"].asString)
            // the list redraws from the user it was opened with: its back arrow reloads the user, whose Locations row shows the row
            fun reopened(): SummaryFormBinding {
                tapNavigation(listHost.findViewById(R.id.toolbar)!!)
                shadowOf(detail).callOnActivityResult(listRequest.requestCode, shadowOf(listHost).resultCode, shadowOf(listHost).resultIntent)
                main.idleUntil { detail.fragment.binding.userDetailViewModel!!.loadingEvent.value == false }
                listOpened(main, detail, detail.fragment.binding.contactLayout).let { listRequest = it.first; listHost = it.second }
                return DataBindingUtil.getBinding(listHost.fragment<LocationListFragment>().binding.listView.getChildAt(0))!!
            }
            fun shown(row: SummaryFormBinding) = listOf(row.nameText, row.roleText, row.titleText, row.detailText).map { it.text.toString() }
            val row = reopened()
            assertEquals(listOf("Quayside Depot", "Depot Staff", "Depot Gate, Parts Cage", "Upper Racks"), shown(row))
            assertFalse(row.badgeImage.isShown)

            // the row's edit: another role, the groups and floor group kept
            val (_, editHost) = opened(listHost) { tap(row.avatarImage) }
            val edit = editHost.fragment<AddLocationFragment>()
            main.idleUntil { edit.selectedAccessGroupUuids.size == 2 }
            assertEquals("Depot Gate, Parts Cage", edit.binding.accessLayout.editText!!.text.toString())
            main.idleUntil { edit.binding.roleLayout.dropdownData != null }
            assertEquals("Upper Racks", edit.binding.roleLayout.editText!!.text.toString())
            pickRole(edit.binding.codeEdit, editHost.supportFragmentManager, 3, "Depot Manager role")
            tap(edit.binding.buttonBinding.button)
            main.idleUntil { editHost.isFinishing }
            assertEquals(listOf("Quayside Depot", "Depot Manager", "Depot Gate, Parts Cage", "Upper Racks"), shown(reopened()))

            // the tenant building with a tenant of the tenant picker (the current location's tenants), the
            // community with a unit, each for the role "User"
            added(State.LOCATION_EXCHANGE, "User role") { addHost, add ->
                main.idleUntil { add.binding.addressLayout.isShown }
                tap(add.binding.nameEdit)
                val tenants = DataBindingUtil.getBinding<SelectTenantListBinding>(addHost.supportFragmentManager
                    .findFragmentByTag(SelectTenantFragment::class.java.name)!!.requireView())!!.recyclerView.getRecyclerView()
                main.idleUntil { tenants.adapter?.itemCount == 2 }
                tap(tenants.findViewHolderForAdapterPosition(1)!!.itemView)
                assertEquals("Pier Partners", add.binding.nameEdit.text.toString())
            }
            added(State.LOCATION_MEWS, "User role") { addHost, add ->
                main.idleUntil { add.binding.floorLayout.dropdownData != null }
                tap(add.binding.floorLayout.editText!!)
                val units = shadowOf(addHost.application).latestPopupWindow.contentView as ListView
                assertEquals(listOf("Unit 1 North Row", "Unit 2 South Row"), (0 until units.adapter.count).map { units.adapter.getItem(it) })
                tap(units.getChildAt(1))
            }
            val state = main.server.state
            fun kept() = listOf(State.LOCATION_EXCHANGE, State.LOCATION_MEWS).map { location ->
                state.tenants[state.userLocationsOf(State.DEPOT_USER).single { it["location_uuid"].asString == location }["tenant_uuid"].asString]!!["name"].asString }
            assertEquals(listOf("Pier Partners", "Unit 2"), kept())
            // the reopened list's rows show them under their own label (the Depot Manager's TENANT policy), open forms
            // that show them and keep them on a save
            reopened()
            fun labelled(at: Int) = DataBindingUtil.getBinding<SummaryFormBinding>(listHost.fragment<LocationListFragment>().binding.listView.getChildAt(at))!!
                .let { row -> listOf(row.countText, row.codeText).map { it.text.toString() } }
            assertEquals(listOf(listOf(listHost.getString(R.string.tenant), "Pier Partners"), listOf(listHost.getString(R.string.unit), "Unit 2 South Row")),
                listOf(labelled(1), labelled(2)))
            fun edited(at: Int, field: (AddLocationFragment) -> EditText): String {
                val (_, editHost) = opened(listHost) {
                    tap(DataBindingUtil.getBinding<SummaryFormBinding>(listHost.fragment<LocationListFragment>().binding.listView.getChildAt(at))!!.avatarImage)
                }
                val form = editHost.fragment<AddLocationFragment>()
                main.idleUntil { field(form).isShown }
                val text = field(form).text.toString()
                tap(form.binding.buttonBinding.button)
                main.idleUntil { editHost.isFinishing }
                return text
            }
            assertEquals(listOf("Pier Partners", "Unit 2 South Row"), listOf(edited(1) { it.binding.nameEdit }, edited(2) { it.binding.floorLayout.editText!! }))
            assertEquals(listOf("Pier Partners", "Unit 2"), kept())
        } finally {
            main.stop()
        }
    }

    /**
     * Building access by finger from the start at the wharf (building sync on): Ravi's Building access
     * row lists his pending request; its edit offers the wharf's building access groups and a second one is saved and shown
     * once the list is opened again; the row's cancel then cancels the request; the close mark of the request he cancelled himself removes its location.
     */
    @Test
    fun aBuildingAccessRequestIsEditedAndCancelled() {
        val main = MainStartO(location = State.LOCATION_WHARF)
        try {
            val activity = main.start()
            val detail = userDetail(main, activity, State.WHARF_USER)
            val (listRequest, firstList) = listOpened(main, detail, detail.fragment.binding.accessLayout)
            var listHost = firstList
            fun row(at: Int = 1) = DataBindingUtil.getBinding<SummaryFormBinding>(listHost.fragment<LocationListFragment>().binding.listView.getChildAt(at))!!
            fun shown(row: SummaryFormBinding) = listOf(row.nameText, row.amountText, row.statusText).map { it.text.toString() }
            assertEquals(listOf("Quayside Wharf", "Pending", "Wharf gate"), shown(row()))

            val (_, editHost) = opened(listHost) { tap(row().avatarImage) }
            val edit = editHost.fragment<AddLocationFragment>()
            main.idleUntil { edit.buildingAccessSelected.size == 2 }
            assertEquals("Wharf Gate", edit.binding.typeLayout.editText!!.text.toString())
            tap(edit.binding.typeLayout.editText!!)
            val groups = ShadowDialog.getLatestDialog() as AlertDialog
            tap(groups.listView.getChildAt(1))
            tap(groups.getButton(DialogInterface.BUTTON_POSITIVE))
            tap(edit.binding.buttonBinding.button)
            main.idleUntil { editHost.isFinishing }
            val request = main.server.state.userLocationsOf(State.WHARF_USER).first { it["location_uuid"].asString == State.LOCATION_WHARF }.getAsJsonObject("sync_request")
            assertEquals(listOf("Wharf Gate", "Wharf Car Park"), request.getAsJsonArray("access_groups").map { it.asJsonObject["name"].asString })
            // the list opened again from the reloaded user shows the saved groups
            tapNavigation(listHost.findViewById(R.id.toolbar)!!)
            shadowOf(detail).callOnActivityResult(listRequest.requestCode, shadowOf(listHost).resultCode, shadowOf(listHost).resultIntent)
            main.idleUntil { detail.fragment.binding.userDetailViewModel!!.loadingEvent.value == false }
            listHost = listOpened(main, detail, detail.fragment.binding.accessLayout).second
            assertEquals(listOf("Quayside Wharf", "Pending", "Wharf gate, wharf car park"), shown(row()))

            // the row's cancel
            tap(row().iconImage)
            main.idleUntil { row().amountText.text.toString() == "Cancelled" }
            assertEquals("CANCELLED", request["status"].asString)
            assertEquals("Cancelled", row().amountText.text.toString())
            // the close mark of the depot request he cancelled himself removes that location
            tap(row(0).badgeImage)
            tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
            main.idleUntil { listHost.fragment<LocationListFragment>().binding.listView.adapter!!.itemCount == 1 }
            assertEquals(listOf(State.LOCATION_WHARF), main.server.state.userLocationsOf(State.WHARF_USER).map { it["location_uuid"].asString })
        } finally {
            main.stop()
        }
    }

    /** The detail of the user [uuid], opened by finger from the users tab (Quayside Storage's two users). */
    private fun userDetail(main: MainStartO, activity: MainActivity, uuid: String): UserDetailActivity {
        tap(activity.findViewById(R.id.user_management_tab)!!)
        val users = activity.currentFragment as AccountFragmentHost
        main.idleUntil { users.adapter.itemCount == 2 }
        tap(users.userFragmentBinding.recyclerView.getChildAt(users.adapter.users.indexOfFirst { it.uuid == uuid }))
        val detail = main.follow(activity) as UserDetailActivity
        main.idleUntil { detail.userDetailViewModel.userDetail.value != null }
        return detail
    }

    /**
     * The user's location list that [layout] of [detail] opens, once its locations are answered: it is given its rows by the
     * user it was opened with and again when they load (see tap).
     */
    private fun listOpened(main: MainStartO, detail: UserDetailActivity, layout: View) = opened(detail) { tap(layout) }.also { (_, host) ->
        main.idleUntil { host.fragment<LocationListFragment>().binding.viewModel!!.customerLocationEvent.value != null }
    }

    /** The DetailActivity that [tapped] asks for, started with its request. */
    private fun opened(from: Activity, tapped: () -> Unit): Pair<org.robolectric.shadows.ShadowActivity.IntentForResult, DetailActivity> {
        tapped()
        val request = shadowOf(from).nextStartedActivityForResult
        return request to Robolectric.buildActivity(DetailActivity::class.java, request.intent).setup().get()
    }

    private inline fun <reified T> DetailActivity.fragment() = supportFragmentManager.findFragmentById(R.id.filter_frame_container) as T

    private fun tapRow(rows: androidx.recyclerview.widget.RecyclerView, at: Int) =
        tap((rows.findViewHolderForAdapterPosition(at) as location.LocationListAdapter.ViewHolder).binding.constraintLayout)
}
