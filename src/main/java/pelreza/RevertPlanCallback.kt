/*
 * Receives the result of a revert request and reports it through PelreZaViewModel and an optional
 * progress button. Failures put the button back to NORMAL, publish the message to errorMessage and
 * log it remotely, and a 403 also raises errorCodeEvent. On success, the server's meta message
 * goes out through the same errorMessage field and actionSuccess is set to true.
 */
package pelreza

import android.util.Log
import app.prilazo.model.DoorStateResponseModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.AlsavelProgressButton

internal class RevertPlanCallback(private val viewModel: PelreZaViewModel, private val button: AlsavelProgressButton?) : LoadListener<DoorStateResponseModel> {

    /**
     * Unlike FavoriteOptionCallback, failures here do not set actionSuccess to false.
     */
    override fun onError2(throwable: Throwable?) {

        viewModel.apply {
            button?.applyState(AlsavelProgressButton.State.NORMAL)
            errorMessage.value = throwable?.localizedMessage
            var error = ""
            try {
                error = Log.getStackTraceString(throwable)
            } catch (e: Exception) {
            }
            BugfenderLogger.logRemote(tag, "revertPrilaZo : onException -> $error")
        }

    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {

        viewModel.apply {
            button?.applyState(AlsavelProgressButton.State.NORMAL)
            errorMessage.value = errorResponse.message
            if ((statusCode == 403)) {
                errorCodeEvent.value = ConsumableValue(errorResponse.message)
            }
            try {
                BugfenderLogger.logRemote(tag, "revertPrilaZo : onError: " + statusCode + " :" + errorResponse.message)
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "revertPrilaZo : onError")
            }
        }

    }

    /**
     * The button is not touched here; only the failure paths return it to NORMAL.
     */
    override fun onSuccess(result: DoorStateResponseModel) {
        val doorStateResponse = result
        viewModel.apply {
            errorMessage.value = doorStateResponse.meta.message
            actionSuccess.value = ConsumableValue(true)
        }


    }
}
