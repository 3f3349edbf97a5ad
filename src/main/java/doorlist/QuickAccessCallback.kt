/*
 * Reports the outcome of the quick-access grant request to DoorListViewModel. Server text from a
 * success, an error or a status response goes into searchQuery. A success without a meta message
 * instead sets selectedIndex to a string resource id. A 403 also raises infoMessage, and failures
 * are logged remotely. Unlike DoorListCallback, it never touches loading.
 */
package doorlist

import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import app.error.StatusResponse
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class QuickAccessCallback(val viewModel: DoorListViewModel) : LoadListener<StatusResponse> {

    override fun onSuccess(result: StatusResponse) {
        val msg = result.meta
        // A null meta or an empty message counts as a failure to reach the server.
        if (msg != null && !TextUtils.isEmpty(msg.message)) {
            viewModel.searchQuery.value = msg.message
        } else {
            // This is a resource id, not text, so observers of selectedIndex must resolve it to a
            // string.
            viewModel.selectedIndex.value = R.string.failed_to_connect_server
        }
    }

    override fun onError2(e: Throwable?) {
        // A null throwable writes null into searchQuery.
        viewModel.searchQuery.value = e?.localizedMessage

        val err = try {
            Log.getStackTraceString(e)
        } catch (e: Exception) {
            ""
        }
        val msg = "grantQuickAccess : onException -> $err"
        BugfenderLogger.logRemote(viewModel.tag, msg)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.searchQuery.value = errorResponse.message
        // Only 403 adds the one-shot infoMessage; the message is written to searchQuery for every
        // code.
        if (code == 403) {
            viewModel.infoMessage.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "grantQuickAccess : onError: $code :${errorResponse.message}"
            )
        } catch (e: java.lang.Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "grantQuickAccess : onError")
        }

    }
}
