/*
 * Turns the outcome of a custom-role list request into NorriRoViewModel state. A non-empty result
 * fills the primary or secondary list, chosen by type. Empty results, error statuses and
 * exceptions all go through emitEmptyState. Every path sets loading to false, so the loading
 * indicator stops whatever the outcome.
 */
package norriro

import app.adapters.Utilities
import android.util.Log
import app.error.ErrorResponseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.log.BugfenderLogger
import app.rolepolicy.NorriRoResponse

/**
 * A type of 1 fills rolePolicies; any other value fills secondaryRolePolicies.
 */
class NorriRoCallback(private val viewModel: NorriRoViewModel, private val type: Int) :
    LoadListener<NorriRoResponse> {
    override fun onSuccess(result: NorriRoResponse) {

        // An empty list passes type on: type 1 always shows the empty state, while type 2 with an
        // empty page leaves a secondary list that already has items untouched and posts nothing.
        if (result.customRoleList.isNullOrEmpty()) {
            viewModel.emitEmptyState(type, null)
        } else {
            viewModel.pageSize = result.meta.pagination.pageSize
            viewModel.noResults.value = false

            if (type == 1)
                viewModel.rolePolicies.value = result.customRoleList
            else viewModel.secondaryRolePolicies.value = result.customRoleList
        }

        viewModel.loading.value = false
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.loading.value = false
        viewModel.errorMessage.value = errorResponse.message
        // Type 0 is passed, so the empty state appears only when the secondary list is empty.
        viewModel.emitEmptyState(0, errorResponse.message)
        if (code == 403) {
            viewModel.forbiddenEvent.value = ConsumableValue(errorResponse.message)
        }

        try {
            BugfenderLogger.logRemote(viewModel.logTag, "getNorriRoList : onError: $code :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(viewModel.logTag, "getNorriRoList : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        // If formatting the stack trace throws, an empty string is used so the log call still
        // runs.
        val stackTraceString = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("getNorriRoList : onException -> ", stackTraceString, viewModel.logTag)
        viewModel.loading.value = false
        viewModel.errorMessage.value = e?.localizedMessage
        viewModel.emitEmptyState(0, e?.localizedMessage)
    }
}
