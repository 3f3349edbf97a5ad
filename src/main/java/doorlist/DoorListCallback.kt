/*
 * Handles the three possible outcomes of the door list request by writing into DoorListViewModel's
 * LiveData. A successful, non-empty response is filtered and published to allDoors and doors. An
 * empty response and both failure kinds go through loadDoors instead, with null or the error
 * message. Every path clears loading, and failures are also logged remotely.
 */
package doorlist

import android.util.Log
import app.doorlist2.DoorListModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.util.Locale

class DoorListCallback(val viewModel: DoorListViewModel) : LoadListener<DoorListModel> {

    override fun onSuccess(result: DoorListModel) {
        val data = result.data
        if (data.isNotEmpty()) {
            val filteredDoors = ArrayList<DoorListModel.Lock>()
            data.forEach {
                // A door is kept if its description matches "assa_abloy_ip_lock" ignoring case, or
                // else if its controller has a uuid; a different lock with no controller is
                // dropped.
                if (it.description?.lowercase(Locale.ROOT) == "assa_abloy_ip_lock".lowercase(Locale.ROOT)) {
                    filteredDoors.add(it)
                } else {
                    if (it.controller?.uuid != null) {
                        filteredDoors.add(it)
                    }
                }

            }
            // If every door is filtered out, an empty list is still published here rather than
            // calling loadDoors.
            viewModel.allDoors = filteredDoors
            viewModel.doors.value = ConsumableValue(filteredDoors)
        } else {
            // An empty response takes the same path as a failure, but with no message.
            viewModel.loadDoors(null)
        }
        viewModel.loading.value = false

    }

    override fun onError2(e: Throwable?) {
        viewModel.loadDoors(e?.localizedMessage)
        viewModel.loading.value = false

        // If building the stack trace throws, an empty string is logged in its place.
        val err = try {
            Log.getStackTraceString(e)
        } catch (e: Exception) {
            ""
        }
        val msg = "getDoorList : onException -> $err"
        BugfenderLogger.logRemote(viewModel.tag, msg)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.loadDoors(errorResponse.message)
        // The HTTP status code is stored in scrollPosition.
        viewModel.scrollPosition.value = code
        viewModel.loading.value = false
        // A 403 also raises a one-shot infoMessage carrying the server's text.
        if (code == 403) {
            viewModel.infoMessage.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getDoorList : onError: $code :${errorResponse.message}"
            )
        } catch (e: java.lang.Exception) {
            // Fallback log without the code or message if the detailed log throws.
            BugfenderLogger.logRemote(viewModel.tag, "getDoorList : onError")
        }
    }
}
