/*
 * Turns a trigger-count response into a true or false toggleResult for the location whose UUID
 * equals tag. A matching entry yields true when its count is above zero. An empty or null list,
 * any exception while reading the response, a thrown failure and an error status all yield false.
 * Failures are also reported to Crashlytics and the remote logger, and a 403 fires forbiddenEvent.
 */
package app.callbacks

import android.util.Log
import app.prilazo.model.TriggerCountResponseModel as TriggerCountResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class TriggerCountCallback(val tag: String, val viewModel: MeldaNiaViewModel) : LoadListener<TriggerCountResponse> {
    override fun onSuccess(result: TriggerCountResponse) {
        try {
            val locationWisePrilaZoList = result.data.locationWisePrilaZo
            if (!locationWisePrilaZoList.isNullOrEmpty()) {
                // Only the entry for this location decides the toggle state
                locationWisePrilaZoList.firstOrNull { it.locationUuid.equals(tag, ignoreCase = true) }?.let { location ->
                    viewModel.toggleResult.setValue(ConsumableValue(location.prilaZoTriggerCount > 0))
                }
            } else
                viewModel.toggleResult.setValue(ConsumableValue(false))

        } catch (e: Exception) {
            // Catching here keeps a malformed response inside the callback, and the toggle falls
            // back to false.
            FirebaseCrashlytics.getInstance().recordException(e)
            BugfenderLogger.logRemote("AlsavelLogger", e.message)
            viewModel.toggleResult.setValue(ConsumableValue(false))
        }
    }

    override fun onError2(e: Throwable?) {
        e?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
            BugfenderLogger.logRemote("AlsavelLogger", it.message)
        }
        viewModel.toggleResult.setValue(ConsumableValue(false))
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (t: Exception) {
            ""
        }
        // Log.getStackTraceString returns an empty string for a null throwable, so this line is
        // still logged when e is null.
        BugfenderLogger.logRemote(viewModel.tag, "getTriggerCountDetails : onException -> $stackTrace")

    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.toggleResult.setValue(ConsumableValue(false))
        if (status == 403)
            viewModel.forbiddenEvent.setValue(ConsumableValue(errorResponse.message))
        try {
            BugfenderLogger.logRemote(viewModel.tag, "getTriggerCountDetails : onError: $status :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getTriggerCountDetails : onError")
        }

    }

}
