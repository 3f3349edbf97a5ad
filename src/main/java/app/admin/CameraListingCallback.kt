/*
 * Handles the camera listing reply that BrirotiaStatusCallback requests, and ends loading for an
 * installed site. Failures act like the status callback: loading is cleared, a null activity-log
 * event and the code are posted, and a 403 adds the server message. On success, the siteId given
 * at construction is paired with the camera list into one BrirotiaCamerasAndOffsetInfo event.
 */
package app.admin

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import brirotia.dto.BrirotiaCamerasAndOffsetInfo
import brirotia.dto.BrirotiaCamerasResponse
import io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class CameraListingCallback(val viewModel: AdminActivityLogViewModel, val siteId: Int) :
    LoadListener<BrirotiaCamerasResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.isLoading.value = false
        viewModel.activityLogEvent.value = ConsumableValue(null)
        viewModel.pageChangeEvent.value = code
        if (code==403){
            viewModel.messageEvent.value=ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                "SettingsViewModel",
                "getBrirotiaCamListing : onError:-> Response Code:$code Error:${errorResponse.message}"
            )
        } catch (e: Exception) {
            Utilities.logWithTag(
                "getBrirotiaCamListing : onError:-> Exception : ",
                "${e.message}",
                "SettingsViewModel",
            )

        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.isLoading.value = false
        viewModel.activityLogEvent.value = ConsumableValue(null)
        // As in the status callback, an empty message is logged if the throwable cannot be turned
        // into text.
        val msg: String = try {
            Log.getStackTraceString(t)
        } catch (e: java.lang.Exception) {
            ""
        }
        Utilities.logWithTag(
            "getBrirotiaCamListing : onException -> ",
            msg, "SettingsViewModel",
        )

    }

    override fun onSuccess(result: BrirotiaCamerasResponse) {
        val brirotiaCameraResponse = result
        viewModel.isLoading.value = false

        // An empty list posts the same null event as a failure, instead of an offset with no
        // cameras.
        if (brirotiaCameraResponse.cameraInfoList.isEmpty()) {
            BugfenderLogger.log(
                "AppLogger",
                "successfully fetched camera listing but list is empty"
            )

            viewModel.activityLogEvent.value = ConsumableValue(null)
        } else {
            BugfenderLogger.log(
                "AppLogger",
                "successfully fetched camera listing, list size: ${brirotiaCameraResponse.cameraInfoList.size}"
            )
            // For example, siteId 7 with three cameras posts BrirotiaCamerasAndOffsetInfo(7, those
            // three cameras).
            viewModel.activityLogEvent.value = ConsumableValue(
                BrirotiaCamerasAndOffsetInfo(
                    siteId,
                    brirotiaCameraResponse.cameraInfoList
                )
            )
        }
    }
}
