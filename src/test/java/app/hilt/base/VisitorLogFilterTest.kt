package app.hilt.base

import app.peltalin.filter.PeltaLinFilter
import application.FakeAndroidKeyStore
import io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J36: the visitor-log filter's apply hands the edited filter back, keeping the range it came with. */
@RunWith(RobolectricTestRunner::class)
class VisitorLogFilterTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun applyReturnsEditedFilter() {
        val viewModel = PeltaLinFilterViewModel()
        viewModel.filter = PeltaLinFilter(fromDate = "2026-12-01")
        viewModel.hostName.value = "Ana"
        viewModel.sendFilter()
        assertEquals(PeltaLinFilter(checkInDate = "", checkOutDate = "", hostName = "Ana", fromDate = "2026-12-01"),
            viewModel.peltaLinResult.value!!.consume())
    }
}
