package app.databinding2

import app.ui.base.ChatFragmentHost
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import org.junit.After
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The upcoming visits (visitor_tab, first page) through the admin mapper's binding of
 * fragment_upcoming_visitors: the view model's loading reaches the list's refresh, and the add
 * button opens the invite screen (DA 1001017).
 */
@RunWith(RobolectricTestRunner::class)
class UpcomingVisitsBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }
    private val main = MainStartO()
    @After fun stop() = main.stop()

    @Test fun loadingShowsAndTheAddButtonAsksForAnInvite() {
        val activity = main.start()
        val tab = main.tab(activity, R.id.visitor_tab)
        val upcoming = tab.childFragmentManager.fragments.filterIsInstance<ChatFragmentHost>().single()
        val b = upcoming.binding
        main.idleUntil { b.viewModel!!.miraRex.value?.isNotEmpty() == true }
        b.viewModel!!.isLoading.value = true
        b.executePendingBindings()
        assertTrue(b.visitorList.refresh)
        b.viewModel!!.isLoading.value = false
        tap(b.addButton)
        assertEquals(1001017L, shadowOf(activity).nextStartedActivity.getLongExtra("fragment_type", 0))
    }
}
