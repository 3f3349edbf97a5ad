/*
 * Handles the reply to a Brirotia status request for an AdminActivityLogViewModel. A failure code
 * or thrown error clears the loading flag and posts an empty activity-log event. A success either
 * stops there or chains into a camera listing request. When the status reports an install, it
 * builds a CameraListingCallback from cameraLinkOffset and passes it, with customerUuid, to the
 * view model's videoManagementRepository, so loading stays set until that callback ends.
 */
package app.admin

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import brirotia.dto.BrirotiaStatusResponse
import io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ViewUtils

class BrirotiaStatusCallback(val viewModel: AdminActivityLogViewModel, val customerUuid: String) : LoadListener<BrirotiaStatusResponse> {
    /**
     * Every failure code goes to pageChangeEvent, and only a 403 also sends the server's message
     * through messageEvent.
     */
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.isLoading.value = false
        viewModel.activityLogEvent.value = ConsumableValue(null)
        viewModel.pageChangeEvent.value = code
        if (code==403){
            viewModel.messageEvent.value=ConsumableValue(errorResponse.message)
        }
        // If remote logging throws, the exception is only written to the local log, so it never
        // leaves the callback.
        try {
            BugfenderLogger.logRemote(
                "SettingsViewModel",
                "checkBrirotiaStatus : onError: RC=$code : ErrorMsg= ${errorResponse.message}"
            )
        } catch (e: Exception) {
            Utilities.logWithTag(
                "checkBrirotiaStatus : onError: exception= ",
                "${e.message}",
                "SettingsViewModel",
            )


        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.isLoading.value = false
        viewModel.activityLogEvent.value = ConsumableValue(null)

        // If building the stack trace text throws, an empty message is logged instead.
        val msg: String = try {
            Log.getStackTraceString(t)
        } catch (e: java.lang.Exception) {
            ""
        }
        Utilities.logWithTag(
            "checkBrirotiaStatus : onException -> ",
            msg,
            "SettingsViewModel",
        )

    }

    override fun onSuccess(result: BrirotiaStatusResponse) {
        val brirotiaResponse = result

        // Only an installed status goes on, and isLoading stays true here because
        // CameraListingCallback clears it.
        if (brirotiaResponse.brirotiaStatus.isInstalled) {
            BugfenderLogger.log(
                "AppLogger",
                "Brirotia isInstalled : status = ${true} && body= ${
                    ViewUtils.toJson(
                        brirotiaResponse
                    )
                }"
            )
            // cameraLinkOffset is passed on as the site id, which the next callback pairs with the
            // camera list.
            val siteId = brirotiaResponse.brirotiaStatus.cameraLinkOffset
            val cameraListingCallback = CameraListingCallback(viewModel, siteId)
            viewModel.videoManagementRepository.getBrirotiaCamListing(
                customerUuid,
                cameraListingCallback
            )
        } else {
            // When the site is not installed, this ends loading like a failure does, but sets no
            // pageChangeEvent.
            viewModel.isLoading.value = false
            viewModel.activityLogEvent.value = ConsumableValue(null)
            BugfenderLogger.log(
                "AppLogger",
                "Brirotia isInstalled : status = ${false} && body= ${
                    ViewUtils.toJson(
                        brirotiaResponse
                    )
                }"
            )
        }

    }
}
