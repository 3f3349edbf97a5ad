package app.search3

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.customrole.RoleDialog
import app.databinding2.StatusIndicatorBinding
import app.databinding2.ToolbarListBinding
import app.databinding2.TypeSelectItemBinding
import app.license.api.UserViewModel
import app.model2.SessionState
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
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
 * J21 against the stand-in: the users tab of MainActivity lists the first page (its rows shown), a typed search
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

    /**
     * J21: the filter screen's filter (DA 1001001), opened by finger, comes back and the list reloads with it: the typed
     * name and the role picked by finger (issue 40) narrow it (Ada Admin and Bea Barlow hold other roles, Dee Dorsey's name
     * and email hold no "ar"); at Harbour Tower, opened again, it offers the tower's tenants (issue 40) and the one picked by finger narrows it to that
     * tenant's member.
     */
    @Test
    fun theFilterScreensFilterReloadsTheList() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location_opened_by_user", State.LOCATION_TOWER).commit()
        val (activity, screen) = usersTab()
        fun openFilter(): Pair<android.content.Intent, DetailActivity> {
            waitFor { activity.findViewById<View>(R.id.action_filter) != null }
            tap(activity.findViewById(R.id.action_filter)!!)
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            return request to Robolectric.buildActivity(DetailActivity::class.java, request.setClass(activity, DetailActivity::class.java)).setup().get()
        }

        val (request, filterScreen) = openFilter()
        val filter = filterScreen.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AdminFilterFragment
        filter.binding.searchInput.setText("ar")
        tap(filter.binding.nameInput)
        val roles = DataBindingUtil.getBinding<ToolbarListBinding>((filterScreen.supportFragmentManager.findFragmentByTag("Dialog") as RoleDialog)
            .requireView())!!.recyclerView.getRecyclerView()
        waitFor { roles.childCount == 2 }
        tap((0 until roles.childCount).map { roles.getChildAt(it) }.first {
            DataBindingUtil.getBinding<TypeSelectItemBinding>(it)!!.titleText.text.toString() == "Member role" })
        waitFor { filter.binding.nameInput.text.toString() == "Member role" }
        tap(filter.binding.filterHeader.button)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(filterScreen).resultIntent)
        waitFor { screen.adapter.itemCount == 2 }

        assertEquals("ar", screen.filter.title)
        assertEquals(listOf("Cal Carver", "Max Member"), screen.adapter.users.map { it.name })

        val (again, tenantScreen) = openFilter()
        val tenantFilter = tenantScreen.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AdminFilterFragment
        waitFor { tenantFilter.binding.typeSpinner.isShown }
        tap(tenantFilter.binding.typeSpinner.editText!!)
        val tenants = shadowOf(tenantScreen.application).latestPopupWindow.contentView as ListView
        assertEquals(listOf("Acme Shipping", "Harbour Legal", "Northwind Labs"), (0 until tenants.adapter.count).map { tenants.adapter.getItem(it) })
        tap(tenants.getChildAt(1))
        assertEquals("Harbour Legal", tenantFilter.binding.typeSpinner.editText!!.text.toString())
        tap(tenantFilter.binding.filterHeader.button)
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, shadowOf(tenantScreen).resultIntent)
        waitFor { screen.adapter.itemCount == 1 }
        assertEquals(listOf("Cal Carver"), screen.adapter.users.map { it.name })
    }

    /** Issue 40, J21 at Quayside Storage (no user groups): the users tab's search box narrows its list (v1 q). */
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
