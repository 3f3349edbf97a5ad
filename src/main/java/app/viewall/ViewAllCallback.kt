/*
 * Routes the result of a custom-attributes load into a ViewAllViewModel. Each callback clears
 * isLoading. Success publishes the model and its attribute list, while failures post a message to
 * navigationEvent and log it remotely.
 */
package app.viewall

import android.util.Log
import app.customattributes.CustomAttributesModel
import app.error.ErrorResponseModel
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import app.log.BugfenderLogger

class ViewAllCallback(private val viewModel: ViewAllViewModel) : ResultCallback<CustomAttributesModel?> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.isLoading.setValue(false)
        viewModel.navigationEvent.setValue(errorResponse.message)
        // A 403 status also posts the message, wrapped in ConsumableValue, to updateResult, in
        // addition to navigationEvent.
        if (status == 403) {
            viewModel.updateResult.setValue(ConsumableValue(errorResponse.message))
        }
        // If building the detailed log line throws, a shorter fixed line is logged instead.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "getCustomAttributes : onError: $status :${errorResponse.message}")

        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getCustomAttributes : onError")
        }
    }

    override fun onSuccess(result: CustomAttributesModel?) {
        val customAttributesModel = result as CustomAttributesModel
        viewModel.isLoading.setValue(false)
        viewModel.selectedCard.setValue(customAttributesModel)
        // An empty list is replaced by a new ArrayList instead of the model's own instance.
        viewModel.customAttributesList.setValue(if (customAttributesModel.customAttributesList.isNotEmpty()) customAttributesModel.customAttributesList else arrayListOf())
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.isLoading.setValue(false)
        var stackTrace = ""
        try {
            stackTrace = Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            // the stack trace stays empty
        }
        val message = "getCustomAttributes : onException -> $stackTrace"
        BugfenderLogger.logRemote(viewModel.tag, message)
        // A null throwable, or one without a message, posts null to navigationEvent.
        viewModel.navigationEvent.setValue(throwable?.localizedMessage)
    }
}
