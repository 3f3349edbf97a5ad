/*
 * Sends the stored user token and the chosen day to the select-day service and waits for the
 * result. It then reports that result to the callback inside the repository's mainScope. A success
 * goes to onSuccess. An error result goes to onStatus and is logged remotely. A failure has its
 * stack trace logged under the repository tag and then goes to onError2.
 */
package app.selectday.async

import android.util.Log
import app.adapters.Utilities
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.log.BugfenderLogger
import registration.ApiResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class FetchSelectDaysLambda (
    private val repository: SelectDayRepository,
    private val selectedDay: String,
    private val callback: ResultCallback<ApiResponse>
    ) {
        suspend fun run() {
            // If the token key is absent, getString returns the empty default, so the request is
            // still sent with an empty token rather than stopped here.
            val token: String = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!

            val resultCall = repository.selectDayService.getQuestionnaireRegistration(
                token,
                selectedDay
            )
            when(val result = ApiCallHelper.awaitResult(resultCall)){
                is ApiResult.Success -> {
                    // Each branch hands off to mainScope (Dispatchers.Main), so the listener runs
                    // on the main thread even when run() is called from a background coroutine.
                    repository.mainScope.launch {
                        callback.onSuccess(result.data)
                    }
                }

                is ApiResult.ErrorResult -> {
                    repository.mainScope.launch {
                        callback.onStatus(result.error, result.code)
                        // A null error message is sent to the remote log as an empty string.
                        BugfenderLogger.logRemote(repository.tag, result.error.message?:"")
                    }
                }

                is ApiResult.Failure -> {
                    repository.mainScope.launch {
                        // If formatting the stack trace throws, the log text becomes empty and
                        // onError2 is still reached.
                        val log = try {
                            Log.getStackTraceString(result.throwable)
                        } catch (e: Exception) {
                            ""
                        }
                        Utilities.logWithTag(
                            "getRegistrationStatus -> ",
                            log,
                            repository.tag
                        )
                        callback.onError2(result.throwable)
                    }
                }
            }
        }
}
