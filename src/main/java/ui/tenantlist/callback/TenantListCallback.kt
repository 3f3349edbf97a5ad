/*
 * Receives the outcome of a tenant list load and pushes it into SelectTenantListViewModel's
 * observable fields. Errors, whether an HTTP status or a thrown exception, post the message to
 * events, call loadTenants with 0 and that message, and log remotely through BugfenderLogger. A
 * success with tenants stores the page size and sends the list to a field chosen by requestType.
 * An empty page hands requestType back to loadTenants with no message.
 */
package ui.tenantlist.callback

import android.util.Log
import app.error.ErrorResponseModel
import io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection
import app.log.BugfenderLogger
import app.visitor.multiday.SelectTenantListResponse

class TenantListCallback(val viewModel: SelectTenantListViewModel, val requestType: Int) :
    LoadListener<SelectTenantListResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, responseCode: Int) {
        val tag: String = viewModel.tag
        viewModel.events.setValue(errorResponse.message)
        viewModel.loadTenants(0, errorResponse.message)
        // Only a 403 also posts the message, wrapped in a ConsumableValue, to messageEvent.
        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.messageEvent.setValue(ConsumableValue(errorResponse.message))
        }
        // If building or sending the detailed log throws, a shorter fixed message is logged
        // instead.
        try {
            BugfenderLogger.logRemote(
                tag,
                "getTenantList : onError: " + responseCode + " :" + errorResponse.message
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(tag, "getTenantList : onError")
        }
    }

    override fun onError2(throwable: Throwable?) {
        val tag: String = viewModel.tag
        BugfenderLogger.logRemote(
            tag,
            "getTenantList : onException -> " + (try {
                // If the stack trace lookup throws, an empty string is used so the log call still
                // runs.
                Log.getStackTraceString(throwable)
            } catch (e: Exception) {
                ""
            })
        )
        viewModel.loadingState.setValue(false)
        viewModel.events.setValue(throwable?.getLocalizedMessage())
        viewModel.loadTenants(0, throwable?.getLocalizedMessage())
    }

    override fun onSuccess(result: SelectTenantListResponse) {
        val selectTenantListResponse: SelectTenantListResponse = result
        val isEmpty: Boolean = selectTenantListResponse.tenantList.isEmpty()
        if (!isEmpty) {
            viewModel.pageSize = selectTenantListResponse.meta.pagination.pageSize
            viewModel.loading.setValue(false)
            // Request type 1 fills the tenant list, other types the results
            if (requestType == 1) {
                viewModel.tenants.setValue(selectTenantListResponse.tenantList)
            } else {
                viewModel.tenantResults
                    .setValue(selectTenantListResponse.tenantList)
            }
        } else {
            viewModel.loadTenants(requestType, null)
        }
        // Cleared after every success, whether the page was empty or not.
        viewModel.loadingState.setValue(false)
    }

}
