/*
 * Fetches the reader access modes for one schedule id from the mercury service, using the stored
 * user token, and relays the awaited result to a LoadListener. Each ApiResult case maps to one
 * callback method, launched on the repository's main scope.
 */
package app.schedule

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import app.galdalin.ReaderAccessMode
import kotlinx.coroutines.launch

class GaldaLinFetchCoroutine(
    private val repository: ScheduleRepository,
    private val scheduleId: String,
    private val callback: LoadListener<List<ReaderAccessMode>>
) {

    suspend fun run() {
        // The !! throws if no token is stored, before any request is made.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        val call = repository.mercuryScheduleService.getSchedule(token, scheduleId)

        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data) }

            is ApiResult.ErrorResult -> repository.mainScope.launch{
                callback.onStatus(result.error, result.code) }

            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(result.throwable) }
        }
    }
}
