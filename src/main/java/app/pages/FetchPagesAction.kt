/*
 * Requests one page of access groups for a query and date range and reports the outcome to a
 * LoadListener. execute awaits the client call through ApiCallHelper, then relays each ApiResult
 * case to the matching listener method in a coroutine launched on holder.mainScope.
 */
package app.pages

import app.model2.AccessGroupModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class FetchPagesAction(
    private val source: AcCredentialClient,
    private val query: String,
    private val startDate: String,
    private val endDate: String?,
    private val holder: VisitorRepository,
    private val callback: LoadListener<AccessGroupModel>
) {

    suspend fun execute(){
        // The token is read from preferences under "user_token" on every execute call.
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        when(val result = ApiCallHelper.awaitResult(source.fetchAccessGroups(userToken,query,startDate,endDate,
            page = holder.nameKey,"ASC"))
        ){
            is ApiResult.Success -> {
                // launch does not suspend, so execute returns without waiting for the listener to
                // run.
                holder.mainScope.launch{
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                holder.mainScope.launch{
                    // Both the error value and the status code reach onStatus.
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                holder.mainScope.launch{
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
