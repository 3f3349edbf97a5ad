package filter.callbacks

import app.building.TenantListResponse
import app.error.ErrorResponseModel
import io.alsavel.admin.filter.viewModel.FilterViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

/**
 * Both failures pass an empty list to filterItems; every outcome passes false to loading.
 */
class AccessGroupListCallback(private val viewModel: FilterViewModel) : LoadListener {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.filterItems.j(ConsumableValue(mutableListOf()))
        viewModel.loading.j(false)
    }

    override fun onError2(exception: Throwable?) {
        viewModel.filterItems.j(ConsumableValue(mutableListOf()))
        viewModel.loading.j(false)
    }

    override fun onSuccess(result: Any?) {
        // Throws ClassCastException if result is null or not a TenantListResponse.
        val responseData = result as TenantListResponse
        viewModel.filterItems.j(ConsumableValue(responseData.tenantList))
        viewModel.loading.j(false)
    }
}
