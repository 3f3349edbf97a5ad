/*
 * Fetches one page of tenants matching a keyword and an optional filter, sorted by name ascending.
 * run suspends while the call is awaited, then passes the data, the error status with its code, or
 * the thrown failure to the listener through the store's main-thread scope.
 */
package app.visitor4

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.SelectTenantListResponse
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FetchTenantsAction(

    private val viewModel: TenantListStore,

    private val keyword: String,

    private val tenantFilter: String?,

    private val pageNumber: Int,

    private val pageSize: Int,

    private val callback: LoadListener<SelectTenantListResponse>

) {

    suspend fun run() {

        val tenantService = viewModel.tenantService

        // The token is read from the stored "user_token" preference; page number and size are sent
        // as strings.
        val call = tenantService.selectTenants(

            CryptoPreferenceManager.sharedPreferences.getString(

                "user_token", ""

            )!!,

            keyword,

            tenantFilter,

            pageNumber.toString(),

            pageSize.toString(),

            AddVisitorService.OrderBy.NAME.key,

            "ASC"

        )

        when (val result = ApiCallHelper.awaitResult(call)) {

            is ApiResult.Success -> {

                // Each callback is launched on the main dispatcher, whatever thread run resumed
                // on.
                viewModel.mainScope.launch {

                    callback.onSuccess(result.data)

                }

            }

            is ApiResult.ErrorResult -> {

                viewModel.mainScope.launch {

                    callback.onStatus(result.error, result.code)

                }

            }

            is ApiResult.Failure -> {

                viewModel.mainScope.launch {

                    callback.onError2(result.throwable)

                }

            }

        }

    }

}
