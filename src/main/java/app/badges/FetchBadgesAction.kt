/*
 * Runs one badge-type request and passes its outcome to a LoadListener on the main thread. fetch
 * suspends until ApiCallHelper.awaitResult returns an ApiResult. It then posts one of three things
 * to the matching callback method: the success data, the error with its status code, or the thrown
 * failure.
 */
package app.badges

import app.badge.model.BadgeTypeListResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class FetchBadgesAction(
    private val api: BadgeApi,
    private val keyword: String,
    private val page: Int,
    private val pageSize: Int,
    private val filter: String?,
    private val callback: LoadListener<BadgeTypeListResponse>
) {
    suspend fun fetch() {
        // BadgeApi passes the customer UUID as keyword and the badge name as filter. The token
        // defaults to an empty string, and results are sorted by badge_type_name ascending.
        val call = api.badgeService.selectBadgeTypes(CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!,keyword, page.toString(),pageSize.toString(), filter,"badge_type_name","ASC")
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> api.mainScope.launch {
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> api.mainScope.launch {
                callback.onStatus(result.error,result.code)
            }

            is ApiResult.Failure -> api.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
