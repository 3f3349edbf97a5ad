package app.search3

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.databinding2.StatusIndicatorBinding
import app.license.api.UserViewModel
import app.model2.SessionState
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import app.ui2.AdminFilterFragment
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboMenuItem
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

    /** J21: the filter screen's filter (DA 1001001) comes back and the list reloads with it. */
    @Test
    fun theFilterScreensFilterReloadsTheList() {
        val (activity, screen) = usersTab()

        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val filterScreen = Robolectric.buildActivity(DetailActivity::class.java, request.setClass(activity, DetailActivity::class.java)).setup().get()
        val filter = filterScreen.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AdminFilterFragment
        filter.binding.searchInput.setText("max")
        tap(filter.binding.filterHeader.button)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(filterScreen).resultIntent)
        waitFor { screen.adapter.itemCount == 1 }

        assertEquals("max", screen.filter.title)
        assertEquals(listOf("Max Member"), screen.adapter.users.map { it.name })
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
