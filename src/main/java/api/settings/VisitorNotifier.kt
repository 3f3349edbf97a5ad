/*
 * Sends a notification payload to one of two settings endpoints and passes the outcome to a
 * callback on the main thread. The call is built on the caller's thread, using the user token from
 * CryptoPreferenceManager's shared preferences. It is then awaited in an ioScope coroutine, which
 * runs on Dispatchers.Default because that scope names no dispatcher. Each of the three ApiResult
 * cases goes to a different callback method through uiScope.
 */
package api.settings

import app.prefs.CryptoPreferenceManager
import settings.dto.NotificationPayload
import settings.dto.VisitorNotificationResult
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class VisitorNotifier(private val visitorNotificationService: SettingsApi) {
    /**
     * Cancelling this job cancels pending awaits in ioScope. Callbacks already posted to uiScope
     * are not cancelled.
     */
    val job: CompletableJob = Job()
    private val ioScope = CoroutineScope(job)
    private val uiScope = CoroutineScope(Dispatchers.Main)

    fun sendNotification(
        visitorNotificationModel: NotificationPayload,
        visitorSettings: Boolean,
        callback: ResultCallback<VisitorNotificationResult>
    ) {

        // True selects updateVisitorSettings and false selects updateSettings. In both branches a
        // missing token makes !! throw before any coroutine starts.
        val call = if (visitorSettings) {
            val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
            visitorNotificationService.updateVisitorSettings(
                userToken,
                visitorNotificationModel
            )
        } else {
            val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
            visitorNotificationService.updateSettings(
                userToken,
                visitorNotificationModel
            )
        }

        ioScope.launch {

            when (val result = ApiCallHelper.awaitResult(call)) {
                is ApiResult.Success -> {
                    uiScope.launch {callback.onSuccess(result.data)  }
                }
                is ApiResult.ErrorResult -> {
                    uiScope.launch {callback.onStatus(result.error, result.code)}
                }
                is ApiResult.Failure -> {
                    uiScope.launch {callback.onError2(result.throwable)}
                }
            }

        }

    }
}
