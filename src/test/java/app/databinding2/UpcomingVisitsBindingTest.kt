package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.invites.InvitesRepository
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * J29's upcoming visits through the admin mapper's binding of fragment_upcoming_visitors: the view
 * model's loading reaches the list's refresh, and the add button asks the screen for a new invite.
 */
@RunWith(RobolectricTestRunner::class)
class UpcomingVisitsBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }
    @Test fun loadingShowsAndTheAddButtonAsksForAnInvite() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val b = MiraRexBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_upcoming_visitors, null))
        val s = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UpcomingVisitorService::class.java)) { _, _, _ -> null } as UpcomingVisitorService
        val vm = UpcomingVisitorViewModel(InvitesRepository(s))
        val l = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UpcomingVisitorAdapter.OnInvitationClickListener::class.java)) { _, _, _ -> null } as UpcomingVisitorAdapter.OnInvitationClickListener
        b.visitorList.getRecyclerView().adapter = UpcomingVisitorAdapter(context, false, "UTC", l)
        b.setViewModel(vm)
        vm.isLoading.value = true
        b.executePendingBindings()
        assertTrue(b.visitorList.refresh)
        b.addButton.performClick()
        assertEquals(R.string.new_invite, vm.addVisitorEvent.value!!.consume())
    }
}
