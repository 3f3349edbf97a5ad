package app.emergency.callback

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.error.ErrorResponseModel
import app.error.StatusResponse
import app.log.BugfenderLogger
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

/**
 * The result of a hold-open or lockdown request (isChecked: it was on and is being turned off).
 * Success posts the server's message on the request's own response; a failure posts its message on
 * failureMessage, and a 403 also goes to the message dialog. The screen applies either when its
 * progress animation ends. label names the request in the remote log.
 */
open class EmergencyToggleCallback(
    val viewModel: EmergencyDoorViewModel,
    val isChecked: Boolean,
    private val response: MutableLiveData<String?>,
    private val label: String
) : LoadListener<StatusResponse> {

    override fun onSuccess(result: StatusResponse) {
        response.value = result.meta?.message ?: result.message ?: ""
    }

    override fun onError2(e: Throwable?) {
        viewModel.failureMessage.value = e?.localizedMessage ?: ""
        val trace = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "$label : onException -> $trace")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.failureMessage.value = errorResponse.message ?: ""
        if (code == 403) {
            viewModel.message.value = ConsumableValue(errorResponse.message)
        }
        BugfenderLogger.logRemote(viewModel.tag, "$label : onError: $code :${errorResponse.message}")
    }
}
