/*
 * Turns the result of an attribute update into view model state. Each of the three callbacks first
 * clears the loading flag and then publishes a message. Success also publishes the model. A status
 * response can also post a one-time access-denied value. Exceptions and status responses are also
 * logged remotely under the view model's tag.
 */
package app.adapter

import android.util.Log
import app.customattributes.CustomAttributesModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback

class AttributesUpdateCallback(private val viewModel: CustomAttributesViewModel): ResultCallback<CustomAttributesModel> {
    override fun onSuccess(result: CustomAttributesModel) {
        viewModel.loadingEvent.setValue(false)

        // An empty list leaves resultLiveData at its previous value, but the meta message is still
        // shown.
        if (result.customAttributesList.isNotEmpty()) {
            viewModel.resultLiveData.setValue(ConsumableValue(result))
        }

        viewModel.messageEvent.setValue(result.meta.message)
    }

    override fun onError2(exception: Throwable?) {
        viewModel.loadingEvent.setValue(false)
        // A null exception publishes a null message.
        viewModel.messageEvent.setValue(exception?.localizedMessage)
        // If building the stack trace throws, an empty trace is logged so the callback still
        // completes.
        BugfenderLogger.logRemote(viewModel.logTag,"updateCustomAttributes : onException -> ${try { Log.getStackTraceString(exception) } catch (e: Exception) { "" }}")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.loadingEvent.setValue(false)
        viewModel.messageEvent.setValue(errorResponse.message)
        // Access denied: also publish the message as a one-time event
        if(statusCode == 403) {
            viewModel.accessDeniedLiveData.setValue(ConsumableValue(errorResponse.message))
        }
        // If building the detailed log line fails, a shorter line without the status code and
        // message is logged instead.
        try {
            BugfenderLogger.logRemote(viewModel.logTag,"updateCustomAttributes : onError: $statusCode :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.logTag,"updateCustomAttributes : onError")
        }
    }
}
