/*
 * Delivers the schedule list request's outcome into DoorListViewModel.accessLogs as a one-shot
 * ConsumableValue. A null list, an empty list, an exception and an error status all publish
 * ConsumableValue(null), so observers see a single "nothing to show" signal. A 403 also raises
 * infoMessage, and failures are logged remotely.
 */
package doorlist

import android.util.Log
import app.doorlist2.ScheduleModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class ScheduleListCallback(val viewModel: DoorListViewModel) : LoadListener<ScheduleModel> {

    override fun onSuccess(result: ScheduleModel) {
        // Both a null list and an empty list publish a null value, not an empty list.
        if (result.scheduleList.isNullOrEmpty()) {
            viewModel.accessLogs.value = ConsumableValue(null)
        } else {
            viewModel.accessLogs.value = ConsumableValue(result.scheduleList)
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.accessLogs.value = ConsumableValue(null)

        // If building the stack trace throws, an empty string is logged in its place.
        val err = try {
            Log.getStackTraceString(e)
        } catch (e: Exception) {
            ""
        }
        val msg = "getScheduleList : onException -> $err"
        BugfenderLogger.logRemote(viewModel.tag, msg)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.accessLogs.value = ConsumableValue(null)
        // Only 403 adds the one-shot infoMessage; accessLogs is already cleared above for every
        // code.
        if (code == 403) {
            viewModel.infoMessage.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getScheduleList : onError: $code :${errorResponse.message}"
            )
        } catch (e: java.lang.Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getScheduleList : onError")
        }
    }
}
