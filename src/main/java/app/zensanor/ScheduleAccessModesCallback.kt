/*
 * Receives the result of a schedule access modes load and publishes it into the view model's
 * observable fields. Every path first sets successEvent to false and then sets schedules to either
 * a list or null. The two failure paths also log remotely and may publish an error message for the
 * UI.
 */
package app.zensanor

import app.error.ErrorResponseModel
import app.galdalin.ReaderAccessMode
import app.log.BugfenderLogger
import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class ScheduleAccessModesCallback(val viewModel: GaldaLinViewModel) : LoadListener<List<ReaderAccessMode>> {
    override fun onSuccess(result: List<ReaderAccessMode>) {
       var list = result
        viewModel.successEvent.setValue(ConsumableValue(false))
        // A non-empty result is published as is. An empty one is published as null, so observers
        // see the same value as on failure.
        if (list.isNotEmpty()) {
            viewModel.schedules.setValue(ConsumableValue(list))
        } else{
            viewModel.schedules.setValue(ConsumableValue(null))
        }
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.successEvent.setValue(ConsumableValue(false))
        viewModel.schedules.setValue(ConsumableValue(null))
        // Only a 403 passes the server's message to errorEvent; other statuses are only logged.
        if (status == 403) {
            viewModel.errorEvent.setValue(ConsumableValue(errorResponse.message))
        }
        // If building the detailed log line throws, a fixed shorter line is logged instead.
        try {
            BugfenderLogger.logRemote(viewModel.logTag, "getScheduleAccessModes : onError: ${status} :${errorResponse.message}")
        } catch(e: Exception) {
            BugfenderLogger.logRemote(viewModel.logTag, "getScheduleAccessModes : onError")
        }

    }

    override fun onError2(error: Throwable?) {
        viewModel.successEvent.setValue(ConsumableValue(false))
        viewModel.schedules.setValue(ConsumableValue(null))
        val sStackTrace: String
        // If the stack trace extraction throws, it falls back to an empty string, so the remote
        // log still runs.
        sStackTrace = try {
            android.util.Log.getStackTraceString(error)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.logTag, "getScheduleAccessModes : onException -> ${sStackTrace}")
        // A null throwable publishes null to errorMessage instead of a message.
        viewModel.errorMessage.setValue(if(error != null) error.localizedMessage else null)

    }

}
