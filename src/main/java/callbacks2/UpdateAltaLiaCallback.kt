/*
 * Handles the response to a door detail update. A non-null altaLia in the envelope counts as
 * success, but doorState receives the local door rather than the returned detail. Before
 * publishing, newValue is written into the door's siteLocation when shouldApply is set. A null
 * detail shows a generic error resource. Status errors and exceptions clear refreshing and show
 * their message on searchQuery, and a 403 also sets successMessage.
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

class UpdateAltaLiaCallback(
    val viewModel: AltaLiaViewModel,
    val shouldApply: Boolean,
    val door: DoorListModel.Lock,
    val newValue: String
) : ResultCallback<AltaLiaEnvelope> {

    override fun onSuccess(resp: AltaLiaEnvelope) {
        val resp1 = resp
        with(viewModel) {
            refreshing.value = false
            // Example: with shouldApply true, a response with altaLia present changes the door's
            // siteLocation to newValue and publishes the door. With shouldApply false, the door is
            // published unchanged.
            if (resp1.altaLia != null) {
                with(door) {
                    // siteLocation is overwritten only when shouldApply is set.
                    if (shouldApply)
                        siteLocation = newValue
                    doorState.value = ConsumableValue(this)
                }
            } else {
                selectedTab.value = R.string.something_went_wrong_title
            }
        }
    }

    override fun onStatus(resp: ErrorResponseModel, code: Int) {
        with(viewModel) {
            refreshing.value = false
            searchQuery.value = resp.message
            if (code == 403)
                successMessage.value = ConsumableValue(resp.message)

            try {
                // If the detailed log line throws, a shorter line without the code and message is
                // logged.
                BugfenderLogger.logRemote(tag, "updateAltaLia : onError: $code :${resp.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "updateAltaLia : onError")
            }
        }
    }

    override fun onError2(t: Throwable?) {
        with(viewModel) {
            Utilities.logWithTag(
                "updateAltaLia : onException -> ",
                try {
                    Log.getStackTraceString(t)
                } catch (e: Exception) {
                    ""
                },
                tag
            )
            refreshing.value = false
            // A null localizedMessage leaves searchQuery null.
            searchQuery.value = t?.localizedMessage
        }
    }

}
