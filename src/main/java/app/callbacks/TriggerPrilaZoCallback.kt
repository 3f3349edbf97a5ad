/*
 * Relays the result of a trigger request into MeldaNiaViewModel. On success it publishes the
 * server message and posts deleteResult true. On a thrown failure or an error status it returns
 * the optional button to NORMAL, publishes the error text and logs remotely. A 403 status also
 * fires forbiddenEvent.
 */
package app.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.prilazo.model.DoorStateResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.AlsavelProgressButton

class TriggerPrilaZoCallback(val viewModel: MeldaNiaViewModel, val button: AlsavelProgressButton?) : LoadListener<DoorStateResponseModel> {
    /**
     * The button keeps its state here; only the failure paths set it back to NORMAL.
     */
    override fun onSuccess(result: DoorStateResponseModel) {
        viewModel.errorMessage.value = result.meta.message
        viewModel.deleteResult.setValue(ConsumableValue(true))
    }

    override fun onError2(e: Throwable?) {
        button?.applyState(AlsavelProgressButton.State.NORMAL)
        viewModel.errorMessage.value = e?.localizedMessage
        // A failure while formatting the trace becomes an empty string, so the log call after it
        // still runs.
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (t: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "triggerPrilaZo : onException -> $stackTrace")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        button?.applyState(AlsavelProgressButton.State.NORMAL)
        viewModel.errorMessage.value = errorResponse.message
        if (status == 403)
            viewModel.forbiddenEvent.setValue(ConsumableValue(errorResponse.message))
        // Falls back to a line without status and message if building this one throws.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "triggerPrilaZo : onError: $status :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "triggerPrilaZo : onError")
        }
    }
}
