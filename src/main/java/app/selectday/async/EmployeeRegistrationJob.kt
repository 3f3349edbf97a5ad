/*
 * Confirms a questionnaire for one employee: execute reads the stored user token, builds the call
 * through the owner's selectDayService and suspends on ApiCallHelper.awaitResult. Success data
 * goes to onSuccess. An error result goes to onStatus with its code and is logged remotely. A
 * failure goes to onError2, and its stack trace is logged locally.
 */
package app.selectday.async

import android.util.Log
import app.api3.ApiCallHelper
import app.api3.ApiResult
import models.ConfirmResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.log.BugfenderLogger as RemoteLogger
import app.prefs.CryptoPreferenceManager
import app.adapters.Utilities

class EmployeeRegistrationJob(
    private val owner: SelectDayRepository,
    private val employeeId: String,
    private val callback: LoadListener<ConfirmResponse>
) {
    suspend fun execute() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = owner.selectDayService.confirmQuestionnaire(token, employeeId)
        val result = ApiCallHelper.awaitResult(call)

        // Callbacks are delivered on the owner's scope
        when (result) {
            is ApiResult.Success -> {
                owner.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                owner.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                    RemoteLogger.logRemote(owner.tag, result.error.message ?: "")
                }
            }
            is ApiResult.Failure -> {
                owner.mainScope.launch {
                    callback.onError2(result.throwable)
                    // If rendering the stack trace throws, an empty string is logged instead, and
                    // the callback has already run by this point.
                    val errorString = try { Log.getStackTraceString(result.throwable) } catch (e: Exception) { "" }
                    Utilities.logWithTag("confirmEmployeeRegistration -> ", errorString, owner.tag)
                }
            }
        }
    }
}
