/*
 * Receives the result of an access-mode list request and turns it into values on the
 * AltaLiaViewModel that observers read. A non-empty list goes to doorUsers. An empty list, an
 * error status or an exception each publish null on doorUsers instead. Those cases also put a
 * string resource id on selectedTab, or a message on successMessage or searchQuery.
 */
package callbacks2

import android.util.Log

import app.error.ErrorResponseModel
import io.alsavel.R
import app.galdalin.ReaderAccessMode
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import app.log.BugfenderLogger

class AccessModesCallback(val viewModel: AltaLiaViewModel) : ResultCallback<List<ReaderAccessMode>> {

    override fun onSuccess(resp: List<ReaderAccessMode>) {
        val resp1 = resp
        // An empty list is handled like a missing result: doorUsers gets null and selectedTab
        // carries the not-found string resource id.
        if (resp1.isNotEmpty()) {
            viewModel.doorUsers.value = ConsumableValue(resp1)
        } else {
            viewModel.doorUsers.value = ConsumableValue(null)
            viewModel.selectedTab.value = R.string.txt_access_modes_not_found
        }
    }

    override fun onStatus(resp: ErrorResponseModel, code: Int) {
        with(viewModel) {
            doorUsers.value = ConsumableValue(null)
            // Only a 403 shows the server message, on successMessage; every other code shows the
            // generic access-mode error resource on selectedTab instead.
            if (code == 403)
                successMessage.value = ConsumableValue(resp.message)
            else
                selectedTab.value = R.string.txt_some_thing_went_wrong_for_access_modes

            // If building the detailed log line throws, a shorter line without the code and
            // message is logged instead.
            try {
                BugfenderLogger.logRemote(tag, "getDoorAccessModes : onError: $code :${resp.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "getDoorAccessModes : onError")
            }
        }
    }

    override fun onError2(t: Throwable?) {
        with(viewModel) {
            doorUsers.value = ConsumableValue(null)
            selectedTab.value = R.string.txt_some_thing_went_wrong_for_access_modes
            BugfenderLogger.logRemote(
                tag,
                "updateScheduleDetails : onException -> ${
                    try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }
                }"
            )
            // localizedMessage can be null, so this may set searchQuery to null.
            searchQuery.value = t?.localizedMessage
        }
    }

}
