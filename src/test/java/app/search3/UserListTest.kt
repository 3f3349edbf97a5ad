package app.search3

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.customrole.pickRole
import app.databinding2.StatusIndicatorBinding
import app.license.api.UserViewModel
import app.model2.SessionState
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
import multiselect.SelectionDialogFragment
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import app.ui2.AdminFilterFragment
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.State
import java.time.Duration

/**
 * Against the stand-in: the users tab of MainActivity lists the first page (its rows shown), a typed search
 * reloads it with the licence check of the refresh; then paging stops where the server says
 * nothing more follows.
 */
@RunWith(RobolectricTestRunner::class)
class UserListTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() = main.serve()

    @After fun stop() = main.stop()

    private fun waitFor(done: () -> Boolean) = main.idleUntil(done)

    /** MainActivity on its users tab, once the tab lists the seeded users. */
    private fun usersTab(): Pair<io.alsavel.Activity.MainActivity, AccountFragmentHost> {
        val activity = main.launch()
        activity.bottomNavigationView!!.selectedItemId = R.id.user_management_tab
        val screen = activity.currentFragment as AccountFragmentHost
        waitFor { screen.adapter.itemCount == 5 }
        return activity to screen
    }

    /** Turning the phone on the users tab rebuilds the screen, which lists the users again. */
    @Test
    fun theUsersTabIsRebuiltAfterARotation() {
        usersTab()
        val activity = main.controller.recreate().get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<AccountFragmentHost>().single()
        waitFor { screen.adapter.itemCount == 5 }
    }

    @Test
    fun theUsersTabListsSearchesAndChecksTheLicence() {
        val (activity, screen) = usersTab()
        val seeded = listOf("Ada Admin", "Bea Barlow", "Cal Carver", "Dee Dorsey", "Max Member")
        assertEquals(seeded, screen.adapter.users.map { it.name })
        // the list shows every row
        val rows = screen.userFragmentBinding.recyclerView
        assertEquals(seeded, (0 until rows.childCount).map {
            DataBindingUtil.getBinding<StatusIndicatorBinding>(rows.getChildAt(it))!!.statusTitleText.text.toString()
        })

        activity.invalidateOptionsMenu()
        waitFor { screen.searchView != null }
        screen.searchView!!.setQuery("max", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        val model = screen.userFragmentBinding.visitorListViewModel!!
        waitFor { screen.adapter.itemCount == 1 && model.license.value != null }
        assertEquals(listOf("Max Member"), screen.adapter.users.map { it.name })
        assertEquals(true, model.license.value!!.licenseData!!.isLicensesAvailable)
        assertEquals(View.VISIBLE, screen.userFragmentBinding.addButton.visibility)
        assertEquals(context.getString(R.string.add_user_title), screen.userFragmentBinding.addButton.text.toString())
        assertEquals(View.GONE, screen.userFragmentBinding.emptyLayout.visibility)
    }

    /** The users tab's filter action tapped: the request it starts and the filter screen (DA 1001001) it opens. */
    private fun openFilter(activity: io.alsavel.Activity.MainActivity): Pair<android.content.Intent, AdminFilterFragment> {
        waitFor { activity.findViewById<View>(R.id.action_filter) != null }
        tap(activity.findViewById(R.id.action_filter)!!)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(DetailActivity::class.java, request.setClass(activity, DetailActivity::class.java)).setup().get()
        return request to screen.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AdminFilterFragment
    }

    /** The filter's Apply tapped and its result handed back to the list, once the list has reloaded. */
    private fun apply(activity: Activity, screen: AccountFragmentHost, opened: Pair<android.content.Intent, AdminFilterFragment>) {
        tap(opened.second.binding.filterHeader.button)
        shadowOf(activity).receiveResult(opened.first, Activity.RESULT_OK, shadowOf(opened.second.requireActivity()).resultIntent)
        waitFor { screen.userFragmentBinding.visitorListViewModel!!.loading.value == false }
    }

    /** The role field tapped and the picker's "Member role" row tapped (it picks the role, or unpicks it when picked). */
    private fun tapMemberRole(filter: AdminFilterFragment) = pickRole(filter.binding.nameInput, filter.parentFragmentManager, 2, "Member role")

    /**
     * The filter screen's filter (DA 1001001), opened by finger, comes back and the list reloads with it: the typed
     * name and the role picked by finger narrow it (Ada Admin and Bea Barlow hold other roles, Dee Dorsey's name
     * and email hold no "ar"); reopened, the role emptied un-narrows it; at Harbour Tower, opened again, it
     * offers the tower's tenants and the one picked by finger narrows it to that tenant's member.
     */
    @Test
    fun theFilterScreensFilterReloadsTheList() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_TOWER).commit()
        val (activity, screen) = usersTab()

        val opened = openFilter(activity)
        val filter = opened.second
        filter.binding.searchInput.setText("ar")
        tapMemberRole(filter)
        waitFor { filter.binding.nameInput.text.toString() == "Member role" }
        apply(activity, screen, opened)
        assertEquals("ar", screen.filter.title)
        assertEquals(listOf("Cal Carver", "Max Member"), screen.adapter.users.map { it.name })

        val emptied = openFilter(activity)
        tapMemberRole(emptied.second)
        waitFor { emptied.second.binding.nameInput.text.isNullOrEmpty() }
        apply(activity, screen, emptied)
        assertEquals(listOf("Ada Admin", "Bea Barlow", "Cal Carver", "Max Member"), screen.adapter.users.map { it.name })

        val again = openFilter(activity)
        val tenantFilter = again.second
        waitFor { tenantFilter.binding.typeSpinner.dropdownData != null }
        tap(tenantFilter.binding.typeSpinner.editText!!)
        val tenants = shadowOf(tenantFilter.requireActivity().application).latestPopupWindow.contentView as ListView
        assertEquals(listOf("Acme Shipping", "Harbour Legal", "Northwind Labs"), (0 until tenants.adapter.count).map { tenants.adapter.getItem(it) })
        tap(tenants.getChildAt(1))
        assertEquals("Harbour Legal", tenantFilter.binding.typeSpinner.editText!!.text.toString())
        apply(activity, screen, again)
        assertEquals(listOf("Cal Carver"), screen.adapter.users.map { it.name })
    }

    /**
     * At Harbour Office: the access groups picked by finger, Gym and Roof Terrace (nobody holds them), narrow
     * the users the list is given to none; reopened, the field shows them and Apply untouched still narrows by them only
     * (not by Lobby too, Ada's and Max's).
     */
    @Test
    fun aReopenedFilterSendsTheGroupsItShows() {
        val (activity, screen) = usersTab()
        val model = screen.userFragmentBinding.visitorListViewModel!!
        val opened = openFilter(activity)
        val groups = opened.second.binding.filterStatusSpinner
        waitFor { groups.accessGroupUUID.size == 3 }
        tap(groups.editText!!)
        val picker = opened.second.parentFragmentManager.findFragmentByTag(SelectionDialogFragment::class.simpleName) as SelectionDialogFragment
        for (row in listOf(1, 2)) tap(picker.rvMultiSelection.findViewHolderForAdapterPosition(row)!!.itemView)
        tap(picker.btnApply)
        apply(activity, screen, opened)
        assertEquals(listOf<String>(), model.usersBackup.value!!.map { it.name })

        val again = openFilter(activity)
        waitFor { again.second.binding.filterStatusSpinner.accessGroupUUID.size == 3 }
        assertEquals("Gym, Roof Terrace", again.second.binding.filterStatusSpinner.editText!!.text.toString())
        apply(activity, screen, again)
        assertEquals(listOf<String>(), model.usersBackup.value!!.map { it.name })
    }

    /** At Quayside Storage (no user groups): the users tab's search box narrows its list (v1 q). */
    @Test
    fun withoutUserGroupsTheSearchBoxNarrowsTheList() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_DEPOT).commit()
        val activity = main.launch()
        activity.bottomNavigationView!!.selectedItemId = R.id.user_management_tab
        val screen = activity.currentFragment as AccountFragmentHost
        waitFor { screen.adapter.itemCount == 2 }
        assertEquals(listOf("Nia Norris", "Ravi Rao"), screen.adapter.users.map { it.name })

        activity.invalidateOptionsMenu()
        waitFor { screen.searchView != null }
        screen.searchView!!.setQuery("ravi", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        waitFor { screen.adapter.itemCount == 1 }
        assertEquals(listOf("Ravi Rao"), screen.adapter.users.map { it.name })
    }

    /** A full first page (10 users of 15), scrolled to its end, lists the next page's users under it. */
    @Test
    fun scrollingAFullPageToItsEndListsTheNextPage() {
        val more = (1..10).map { "Zoe %02d".format(it) }
        for ((i, name) in more.withIndex()) {
            val uuid = "05e40001-0000-4000-8000-0000000009%02d".format(i)
            main.server.state.users[uuid] = main.server.state.users[State.MEMBER]!!.deepCopy()
                .apply { addProperty("uuid", uuid); addProperty("id", "9$i"); addProperty("name", name); addProperty("email", "zoe$i@harbour.example") }
        }
        val activity = main.launch()
        activity.bottomNavigationView!!.selectedItemId = R.id.user_management_tab
        val screen = activity.currentFragment as AccountFragmentHost
        waitFor { screen.adapter.itemCount >= 10 }
        screen.userFragmentBinding.recyclerView.scrollBy(0, 10_000)
        waitFor { screen.adapter.itemCount == 15 }
        assertEquals(more.takeLast(5), screen.adapter.users.map { it.name }.takeLast(5))
    }

    @Test
    fun pagingStopsWhenNoMoreUsersFollow() {
        val model = UserViewModel()
        model.loadUsers(context, State.CUSTOMER, "1", "4", SessionState(), true)
        waitFor { model.loading.value == false }
        model.loading.value = null
        model.loadUsers(context, State.CUSTOMER, "2", "4", SessionState(), true)
        waitFor { model.loading.value == false }
        assertEquals(listOf("Max Member"), model.users.value!!.map { it.name })
        assertEquals(false, model.hasMore)

        // a third page asks nothing and only ends the loading state
        model.users.value = arrayListOf()
        model.loadUsers(context, State.CUSTOMER, "3", "4", SessionState(), true)
        assertEquals(false, model.loading.value)
        assertEquals(0, model.users.value!!.size)
    }
}
