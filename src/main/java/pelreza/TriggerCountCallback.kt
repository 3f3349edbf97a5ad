/*
 * Decides whether a plan can be triggered at the location given by planUuid and publishes the
 * answer as canTrigger on PelreZaViewModel. The response's per-location list is searched for a
 * case-insensitive UUID match. canTrigger becomes true only when that entry's trigger count is
 * above zero. Errors, an empty or null list, and any exception while reading the response all set
 * it to false, and errorMessage is never set here.
 */
package pelreza

import android.util.Log
import app.prilazo.model.TriggerCountResponseModel as TriggerCountResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class TriggerCountCallback(private val planUuid: String, private val viewModel: PelreZaViewModel) : LoadListener<TriggerCountResponse> {

    /**
     * A non-null throwable is also sent to Crashlytics before canTrigger is cleared.
     */
    override fun onError2(throwable: Throwable?) {
        throwable?.run {
            FirebaseCrashlytics.getInstance().recordException(this)
            BugfenderLogger.logRemote("AlsavelLogger", message)
        }

        viewModel.canTrigger.value = ConsumableValue(false)

        var error = ""
        try {
            error = Log.getStackTraceString(throwable)
        } catch (e: Exception) {
        }
        BugfenderLogger.logRemote(viewModel.tag, "getTriggerCountDetails : onException -> $error")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {

        viewModel.canTrigger.value = ConsumableValue(false)

        // A 403 also raises errorCodeEvent with the server message.
        if ((statusCode == 403)) {
            viewModel.errorCodeEvent.value = ConsumableValue(errorResponse.message)
        }

        try {
            BugfenderLogger.logRemote(viewModel.tag, "getTriggerCountDetails : onError: " + statusCode + " :" + errorResponse.message)
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getTriggerCountDetails : onError")
        }

    }

    override fun onSuccess(result: TriggerCountResponse) {
        val countModel = result
        try {
            val list = countModel.data.locationWisePrilaZo
            if (!list.isNullOrEmpty()) {
                // No matching location leaves the current value untouched
                val locationPlan = list.firstOrNull { it.locationUuid.equals(planUuid, ignoreCase = true) } ?: return
                // Example: a matching entry with a count of 2 gives true, and one with a count of
                // 0 gives false.
                viewModel.canTrigger.value = ConsumableValue(locationPlan.prilaZoTriggerCount > 0)
            } else {
                viewModel.canTrigger.value = ConsumableValue(false)
            }
        } catch (e: Exception) {
            // Any exception while reading the nested response data is reported, and the result
            // falls back to false.
            FirebaseCrashlytics.getInstance().recordException(e)
            BugfenderLogger.logRemote("AlsavelLogger", e.message)
            viewModel.canTrigger.value = ConsumableValue(false)
        }
    }
}
