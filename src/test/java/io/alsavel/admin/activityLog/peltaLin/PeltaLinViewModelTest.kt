package io.alsavel.admin.activityLog.peltaLin

import android.app.Application
import app.peltalin.PeltaLinRepository
import app.peltalin.filter.PeltaLinFilter
import io.alsavel.admin.activityLog.peltaLin.service.PeltaLinService
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J36: the visitor log's empty state says whether a filter hides the rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeltaLinViewModelTest {
    @Test
    fun emptyStateFollowsTheFilter() {
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PeltaLinService::class.java)) { _, _, _ -> null } as PeltaLinService
        val viewModel = PeltaLinViewModel(PeltaLinRepository(service))
        viewModel.applyFilter(null, 1, PeltaLinFilter())
        assertEquals("NoPeltaLin", viewModel.message.value!!.value)
        viewModel.applyFilter(null, 1, PeltaLinFilter(hostName = "Ann"))
        assertEquals("NoFilterPeltaLin", viewModel.message.value!!.value)
        assertEquals(true, viewModel.isLoading.value)
    }
}
