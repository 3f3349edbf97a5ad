/*
 * Handles the response to a reader access-mode update. On success, the refreshed detail from the
 * envelope takes the local door's quick-grant and lock/unlock flags and is published on doorState.
 * A missing detail shows a generic error resource on selectedTab. Status errors and exceptions
 * clear refreshing and put the server or exception message on searchQuery, and a 403 also sets
 * successMessage.
 */
package callbacks2

import android.util.Log

import app.error.ErrorResponseModel
import app.galdalin.AltaLiaEnvelope
import app.doorlist2.DoorListModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import app.log.BugfenderLogger
import app.adapters.Utilities

class ReaderAccessModeCallback(
    val viewModel: AltaLiaViewModel,
    val door: DoorListModel.Lock
) : ResultCallback<AltaLiaEnvelope> {

    override fun onSuccess(resp: AltaLiaEnvelope) {
        val resp1 = resp
        with(viewModel) {
            // Inside this block the bare value refers to refreshing, while doorState and
            // selectedTab still resolve to the view model.
            with(refreshing) {
                value = false
                if (resp1.altaLia != null) {
                    // carry the local door's permission flags over to the refreshed detail
                    with(resp1.altaLia) {
                        isQuickGrantAllowed = door.isQuickGrantAllowed
                        isLockUnlockAllowed = door.isLockUnlockAllowed
                    }
                    // The response object is changed in place before it is published, so observers
                    // see the local door's flags rather than the values the server returned.
                    doorState.value = ConsumableValue(resp1.altaLia)
                } else {
                    refreshing.value = false
                    selectedTab.value = R.string.something_went_wrong_title
                }
            }
        }
    }

    override fun onStatus(resp: ErrorResponseModel, code: Int) {
        with(viewModel) {
            refreshing.value = false
            // searchQuery receives the server message for every status code; a 403 also copies it
            // to successMessage.
            searchQuery.value = resp.message
            if (code == 403)
                successMessage.value = ConsumableValue(resp.message)

            try {
                BugfenderLogger.logRemote(tag, "updateReaderAccessMode : onError: $code :${resp.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "updateReaderAccessMode : onError")
            }
        }
    }

    override fun onError2(t: Throwable?) {
        with(viewModel) {
            // If building the stack trace throws, an empty trace is logged so refreshing is still
            // cleared below.
            Utilities.logWithTag(
                "updateReaderAccessMode : onException -> ",
                try {
                    Log.getStackTraceString(t)
                } catch (e: Exception) {
                    ""
                },
                tag
            )
            refreshing.value = false
            // localizedMessage may be null, which leaves searchQuery null.
            searchQuery.value = t?.localizedMessage
        }
    }
}
