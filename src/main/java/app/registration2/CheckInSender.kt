/*
 * Sends the stored user token, the device id and the questionnaire answers to the check-in
 * service, then suspends until the call settles. Each of the three ApiResult outcomes is reported
 * to the listener inside a coroutine on the repository's main scope, so send() itself returns
 * before the listener runs.
 */
package app.registration2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import registration.ApiResponse
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import requestaccess.RequestAccessModel as QuestionnaireAnswers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class CheckInSender(
    private val repository: CheckInStatusRepository,
    private val deviceId: String,
    private val request: QuestionnaireAnswers,
    private val callback: LoadListener<ApiResponse?>
) {

    suspend fun send() {
        // The stored token is passed as-is as the bearer argument, and no prefix is added here.
        val bearerToken = CryptoPreferenceManager.sharedPreferences.getString(
            "user_token",
            ""
        )!!
        val call = repository.getCheckInService().fetchRegistrationQuestionnaire(
            bearerToken, deviceId, request
        )

        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                // Dispatch callback to Main on repo's mainScope
                repository.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.Failure -> {
                // The listener is told first, then a non-null throwable is recorded in Crashlytics
                // and logged remotely; a null throwable still reaches onError2.
                repository.mainScope.launch {
                    callback.onError2(result.throwable)
                    result.throwable?.let {
                        FirebaseCrashlytics.getInstance().recordException(it)
                        BugfenderLogger.logRemote("ExampleLogger", it.message)
                    }
                }
            }
            is ApiResult.ErrorResult -> {
                // An error with no message is logged remotely as an empty string before onStatus
                // gets the error and its code.
                repository.mainScope.launch {
                    BugfenderLogger.logRemote(repository.tag, result.error.message ?: "")
                    callback.onStatus(result.error, result.code)
                }
            }
        }
    }
}
