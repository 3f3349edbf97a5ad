/*
 * Fetches access groups from the owner's mercury location service for a query, city and optional
 * category, then reports the outcome to a LoadListener. execute suspends while awaiting the call,
 * so it must run inside a coroutine; a success, an error status and a thrown failure each go to a
 * different listener method.
 */
package app.locationsync

import app.api3.ApiResult
import app.api3.awaitResult
import app.model2.AccessGroupModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class PrimaryLocationSearch(
    private val owner: LocationRepository,
    private val query: String,
    private val cityName: String,
    private val categoryName: String?,
    private val callback: LoadListener<AccessGroupModel>
) {
    suspend fun execute() {
        // The token is read again on every execute, with an empty string as the default when no
        // token is stored.
        val accessToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = owner.mercuryLocationService.getAccessGroups(
            accessToken, query, cityName, categoryName, owner.nameKey, "ASC"
        )
        // Each branch launches on owner.mainScope, so execute returns without waiting for the
        // listener to finish.
        when (val result = awaitResult(call)) {
            is ApiResult.Success -> owner.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> owner.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> owner.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
