/*
 * Looks up the tenant for the add-visitor screen and then requests the home floor list with the
 * tenantId and siteId given at construction. Each of the three handlers calls getHomeFloorList
 * exactly once, so a failed tenant lookup does not block the floor list. The error handlers clear
 * isFloorLoading and log remotely. onSuccess posts the tenant, wrapped in ConsumableValue, when
 * the response has one.
 */
package visitor.callback

import android.util.Log
import app.building.Tenant
import app.building.UserLocationTenantResponse
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.log.BugfenderLogger
import app.error.ErrorResponseModel

class TenantInfoCallback(val viewModel: AddVisitorViewModel, val tenantId: String, val siteId: String) :
    LoadListener<UserLocationTenantResponse> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        // isFloorLoading is cleared on both error paths but not in onSuccess.
        viewModel.isFloorLoading.value = false
        viewModel.getHomeFloorList(tenantId, siteId)
        try {
            // If the detailed log call throws, a fixed line is sent instead.
            BugfenderLogger.logRemote(viewModel.tag, "getTenantInfo : onError: $status :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getTenantInfo : onError")
        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.isFloorLoading.value = false
        viewModel.getHomeFloorList(tenantId, siteId)
        // Unlike the sibling callbacks, exceptions here are sent through logRemote with the stack
        // trace embedded. An empty string stands in if rendering the trace throws.
        BugfenderLogger.logRemote(
            viewModel.tag,
            "getTenantInfo : onException -> ${
                try {
                    Log.getStackTraceString(t)
                } catch (e: Exception) {
                    ""
                }
            }"
        )
    }

    override fun onSuccess(result: UserLocationTenantResponse) {
        val tenantObject: Tenant? = result.locationTenantData.tenant

        // A null tenant leaves viewModel.tenant unchanged.
        if (tenantObject != null) {
            viewModel.tenant.value = ConsumableValue(tenantObject)
        }
        // The floor list is loaded whether or not the tenant lookup succeeded
        viewModel.getHomeFloorList(tenantId, siteId)
    }
}
