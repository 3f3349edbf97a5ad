/*
 * The coroutine suspends on the employee-registrations request, then maps each ApiResult branch to
 * one LoadListener call posted to the main thread. The error and failure branches log before
 * calling. The request service, the log tag and the main scope all come from the owning
 * SelectLocationRepository.
 */
package selectlocation

import android.util.Log
import app.adapters.Utilities
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.log.BugfenderLogger as RemoteLogger
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import registration.EmployeeRegistration

class LoadLocationsJob(
    private val owner: SelectLocationRepository,
    private val callback: LoadListener<EmployeeRegistration>
) {
    /**
     * Sends the stored user token. Each result launches exactly one callback on owner.mainScope.
     */
    suspend fun execute() {
        // A missing token falls back to the default, and the request is sent anyway.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val result = ApiCallHelper.awaitResult(owner.api.getEmployeeRegistration(token))

        when (result) {
            is ApiResult.Success -> {
                owner.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                // Logging and the listener call share one main-thread coroutine, so the log is
                // written before onStatus runs.
                owner.mainScope.launch {
                    RemoteLogger.logRemote(owner.tag, result.error.message ?: "")
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                owner.mainScope.launch {
                    // If stack-trace formatting throws, the log gets an empty string and onError2
                    // is still called.
                    val errorString = try { Log.getStackTraceString(result.throwable) } catch (e: Exception) { "" }
                    Utilities.logWithTag("getEmployeeRegistration -> ", errorString, owner.tag)
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
