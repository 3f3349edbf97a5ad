/*
 * Publishes the schedule list from a request on doorLocations of the AltaLiaViewModel. An empty
 * list, an error status and an exception all publish null there, so observers cannot tell them
 * apart from that field alone. Only a 403 status also sets successMessage.
 */
package callbacks2

import android.util.Log

import app.error.ErrorResponseModel
import app.doorlist2.ScheduleModel
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import app.log.BugfenderLogger
import app.adapters.Utilities

class ScheduleListCallback(val viewModel: AltaLiaViewModel) : ResultCallback<ScheduleModel> {

    override fun onSuccess(resp: ScheduleModel) {
        val resp1 = resp
        with(viewModel) {
            // Example: a response with three schedules publishes that list, and one with zero
            // publishes null.
            if (resp1.scheduleList.isNotEmpty()) {
                doorLocations.value = ConsumableValue(resp1.scheduleList)
            } else {
                doorLocations.value = ConsumableValue(null)
            }
        }
    }

    override fun onStatus(resp: ErrorResponseModel, code: Int) {
        with(viewModel) {
            doorLocations.value = ConsumableValue(null)
            if (code == 403)
                successMessage.value = ConsumableValue(resp.message)

            // If the detailed log line throws, a shorter line without the code and message is
            // logged.
            try {
                BugfenderLogger.logRemote(tag, "getScheduleList : onError: $code :${resp.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "getScheduleList : onError")
            }
        }
    }

    override fun onError2(t: Throwable?) {
        with(viewModel) {
            Utilities.logWithTag(
                "getScheduleList : onException -> ",
                try {
                    Log.getStackTraceString(t)
                } catch (e: Exception) {
                    ""
                },
                tag
            )
            // Neither this path nor onStatus puts error text on searchQuery; only doorLocations is
            // cleared.
            doorLocations.value = ConsumableValue(null)
        }
    }

}
