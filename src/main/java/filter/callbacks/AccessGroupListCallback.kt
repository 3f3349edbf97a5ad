/*
 * Load listener that fills the filter view model's filterItems with the tenant list from a
 * TenantListResponse, or with an empty list on either failure path. Each of the three paths ends
 * by clearing loading.
 */
package filter.callbacks

import app.building.TenantListResponse
import app.error.ErrorResponseModel
import io.alsavel.admin.filter.viewModel.FilterViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class AccessGroupListCallback(private val viewModel: FilterViewModel) : LoadListener<Any?> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.filterItems.setValue(ConsumableValue(arrayListOf()))
        viewModel.loading.setValue(false)
    }

    override fun onError2(exception: Throwable?) {
        viewModel.filterItems.setValue(ConsumableValue(arrayListOf()))
        viewModel.loading.setValue(false)
    }

    override fun onSuccess(result: Any?) {
        // A null result, or one of any other type, makes this cast throw.
        val responseData = result as TenantListResponse
        viewModel.filterItems.setValue(ConsumableValue(responseData.tenantList))
        viewModel.loading.setValue(false)
    }
}
