/*
 * Tests the visitor-log view model under Robolectric, building each one over a repository whose
 * service is a proxy that returns null for every call. The first test calls applyFilter with an
 * empty and then a filled filter and reads the empty-state message and the loading flag. The
 * second feeds a callback a parsed page and then a 403 refusal, and checks the rows, page size,
 * toast and count event.
 */
package io.alsavel.admin.activityLog.peltaLin

import android.app.Application
import app.peltalin.PeltaLinRepository
import app.error.ErrorResponseModel
import app.peltalin.filter.PeltaLinFilter
import com.google.gson.Gson
import io.alsavel.admin.activityLog.peltaLin.service.PeltaLinService
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import peltaLin.PeltaLinCallback
import visitor2.PeltaLinResponse

/** The visitor log's empty state says whether a filter hides the rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeltaLinViewModelTest {
    private fun newViewModel(): PeltaLinViewModel {
        // The handler ignores which method was called and returns null, so no service call gets a
        // real answer.
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PeltaLinService::class.java)) { _, _, _ -> null } as PeltaLinService
        return PeltaLinViewModel(PeltaLinRepository(service))
    }

    @Test
    fun emptyStateFollowsTheFilter() {
        val viewModel = newViewModel()
        viewModel.applyFilter(null, 1, PeltaLinFilter())
        assertEquals("NoPeltaLin", viewModel.message.value!!.value)
        viewModel.applyFilter(null, 1, PeltaLinFilter(hostName = "Ann"))
        assertEquals("NoFilterPeltaLin", viewModel.message.value!!.value)
        assertEquals(true, viewModel.isLoading.value)
    }

    @Test
    fun pageAndRefusalReachTheViewModel() {
        val viewModel = newViewModel()
        val callback = PeltaLinCallback(viewModel, "1", PeltaLinFilter())
        // The page holds one row and a page_size of 25, the two values checked next.
        callback.onSuccess(Gson().fromJson("""{"data":[{"sign_in_date":"2026-12-15 09:00:00","visitor_name":"Ann"}],
            "meta":{"pagination":{"page_size":25}}}""", PeltaLinResponse::class.java))
        assertEquals(1, viewModel.visitorLogs.value!!.size)
        assertEquals(25, viewModel.pageSize)
        // The refusal carries the server's message and status 403, which show up as the toast and
        // the count event.
        callback.onStatus(ErrorResponseModel(message = "Not allowed"), 403)
        assertEquals("Not allowed", viewModel.toastMessage.value!!.value)
        assertEquals(403, viewModel.countEvent.value)
        assertEquals(1, viewModel.visitorLogs.value!!.size) // a refusal keeps the rows already shown
    }
}
