/*
 * Fetches the current user's employee registration with the stored token and reports the outcome
 * to a LoadListener, with the same three-way result dispatch as the questionnaire confirmation
 * job. Unlike that job, each error branch logs before calling the callback, so the log entry is
 * written even if the callback throws.
 */
package app.selectday.async

import android.util.Log
import app.api3.ApiCallHelper
import app.api3.ApiResult
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.log.BugfenderLogger as RemoteLogger
import app.prefs.CryptoPreferenceManager
import registration.EmployeeRegistration
import app.adapters.Utilities

class RegistrationCardsJob(
    private val owner: SelectDayRepository,
    private val callback: LoadListener<EmployeeRegistration>
) {
    suspend fun execute() {
        // A missing token falls back to an empty string, which is still passed to the service
        // call.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = owner.selectDayService.getEmployeeRegistration(token)
        val result = ApiCallHelper.awaitResult(call)

        // Callbacks are delivered on the owner's scope
        when (result) {
            is ApiResult.Success -> {
                owner.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                owner.mainScope.launch {
                    RemoteLogger.logRemote(owner.tag, result.error.message ?: "")
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                owner.mainScope.launch {
                    // If Log.getStackTraceString throws, an empty string is logged instead, so the
                    // onError2 call below still runs.
                    val errorString = try { Log.getStackTraceString(result.throwable) } catch (e: Exception) { "" }
                    Utilities.logWithTag("getRegistrationCards -> ", errorString, owner.tag)
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
