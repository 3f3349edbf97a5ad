/*
 * Relays the result of a revert request into MeldaNiaViewModel. On success it publishes the server
 * message and posts deleteResult true. On a thrown failure or an error status it returns the
 * optional button to NORMAL, publishes the error text and logs remotely. A 403 status also fires
 * forbiddenEvent.
 */
package app.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.prilazo.model.DoorStateResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.AlsavelProgressButton

class RevertPrilaZoCallback(val viewModel: MeldaNiaViewModel, val button: AlsavelProgressButton?) : LoadListener<DoorStateResponseModel> {
    /**
     * The button is not touched here; only the two failure paths reset it.
     */
    override fun onSuccess(result: DoorStateResponseModel) {
        viewModel.errorMessage.value = result.meta.message
        viewModel.deleteResult.setValue(ConsumableValue(true))
    }

    override fun onError2(e: Throwable?) {
        button?.applyState(AlsavelProgressButton.State.NORMAL)
        viewModel.errorMessage.value = e?.localizedMessage
        // An empty string replaces the trace if building it throws, so the remote log still runs.
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (t: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "revertPrilaZo : onException -> $stackTrace")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        button?.applyState(AlsavelProgressButton.State.NORMAL)
        viewModel.errorMessage.value = errorResponse.message
        if (status == 403)
            viewModel.forbiddenEvent.setValue(ConsumableValue(errorResponse.message))
        // If this message cannot be built, a shorter line without status or message is logged
        // instead.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "revertPrilaZo : onError: $status :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "revertPrilaZo : onError")
        }
    }
}
