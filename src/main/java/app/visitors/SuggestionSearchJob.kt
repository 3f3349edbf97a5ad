/*
 * Runs one visitor search by calling the suggestion service, then hands the outcome to a listener
 * on the main thread. It reads the stored user token, passes the caller's arguments plus the
 * context's name key, and suspends until the call resolves. It then posts success data, an error
 * status with code, or a throwable to the listener. execute suspends, so it must be called from a
 * coroutine.
 */
package app.visitors

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.model.VisitorAddressBookResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class SuggestionSearchJob(
    private val owner: SuggestionContext,
    private val keyword: String,
    private val visitorId: String,
    private val locale: String,
    private val companyId: String,
    private val extraFilter: String,
    private val callback: LoadListener<VisitorAddressBookResponse>
) {
    suspend fun execute() {
        // If no token is stored, the default string is sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // An empty filter is sent as null
        val prefix = extraFilter.takeIf { it.isNotEmpty() }

        val call = owner.suggestionService.searchVisitors(
            token,
            keyword,
            visitorId,
            locale,
            companyId,
            owner.nameKey,
            prefix
        )

        // Each branch launches on the UI scope and does not wait, so execute can return before the
        // callback runs.
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> owner.uiScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> owner.uiScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> owner.uiScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
