/*
 * Requests locations through host.usersLocationService with getMyLocations, passing the stored
 * user token, the query and the filter, and reports the result to a LoadListener. execute suspends
 * until ApiCallHelper.awaitResult yields an ApiResult, then launches one callback on
 * host.mainScope: onSuccess with the data, onError2 with the throwable, or onStatus with the error
 * and code.
 */
package app.location.fetch

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.model.LocationEntity
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class FetchLocationJob(
    private val host: ApiClients,
    private val query: String,
    private val filter: String,
    private val callback: LoadListener<LocationEntity>,
) {

    suspend fun execute() {

        val apiService = host.usersLocationService.value

        val response = ApiCallHelper.awaitResult(
            apiService.getMyLocations(
                CryptoPreferenceManager.sharedPreferences.getString(
                    "user_token", ""
                )!!, query, filter
            )
        )

        when (response) {
            is ApiResult.Success -> {
                // Launching on mainScope returns at once, so execute finishes without waiting for
                // the listener to run.
                host.mainScope.launch {
                    callback.onSuccess(response.data)
                }
            }

            is ApiResult.Failure -> {
                host.mainScope.launch {
                    callback.onError2(response.throwable)
                }
            }

            is ApiResult.ErrorResult -> {
                host.mainScope.launch {
                    callback.onStatus(response.error, response.code)
                }
            }
        }
    }
}
