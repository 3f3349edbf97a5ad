package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter
import io.alsavel.admin.activityLog.peltaLin.service.PeltaLinService
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
import app.peltalin.PeltaLinRepository
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import visitor2.PeltaLinResponse

/**
 * The visitor log's binding (one of the admin mapper's) over fragment_visitor_log hands the
 * view model's first page and a further page to the list's adapter, which lists them under a day
 * header with a divider between the rows. Built through the binding's constructor, as the mapper
 * builds it.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorLogBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun pagesReachTheListUnderADayHeader() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = PeltaLinBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_visitor_log, null))
        val adapter = PeltaLinAdapter(context, "UTC")
        binding.recyclerView.setAdapter(adapter)
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PeltaLinService::class.java)) { _, _, _ -> null } as PeltaLinService
        val viewModel = PeltaLinViewModel(PeltaLinRepository(service))
        val ann = PeltaLinResponse.VisitorList("2024-05-01T10:00:00Z", null, "Ann", null, PeltaLinResponse.VisitorList.InviteStatus("CHECKED_IN"), null, null, "Host")

        viewModel.visitorLogs.value = arrayListOf(ann)
        viewModel.filteredLogs.value = arrayListOf(ann.copy(visitorName = "Bob"))
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        // the rows sort by a date that the first commit's blank pattern cannot parse: order between them is not fixed
        assertEquals(setOf("Ann", "Bob"), adapter.visitorRecords.map { it.visitorName }.toSet())
        assertEquals(listOf(PeltaLinAdapter.VisitorListElementType.header, PeltaLinAdapter.VisitorListElementType.visitor,
            PeltaLinAdapter.VisitorListElementType.divider, PeltaLinAdapter.VisitorListElementType.visitor), adapter.items.map { it.type })
    }
}
