/*
 * Fetches floor groups, or refreshes access groups when the refresh flag is set, and reports the
 * result to a LoadListener typed for FloorGroupResponse. Both branches read the stored token, pass
 * the same query, dates, page taken from holder.nameKey and "ASC", and await the call through
 * ApiCallHelper. Success, ErrorResult and Failure then go to onSuccess, onStatus and onError2 in
 * coroutines launched on holder.mainScope.
 */
package app.pages

import app.building.FloorGroupResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class RefreshPagesAction(
    private val refresh: Boolean,
    private val holder: VisitorRepository,
    private val query: String,
    private val startDate: String,
    private val endDate: String?,
    private val callback: LoadListener<FloorGroupResponse>
) {

    suspend fun execute(){
        // With refresh false the request goes to visitorService.fetchFloorGroups.
        if (!refresh){
            val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
            when(val result = ApiCallHelper.awaitResult(
                holder.visitorService.fetchFloorGroups(userToken,query,startDate,endDate,
                    page = holder.nameKey,"ASC"))
            ){
                is ApiResult.Success -> {
                    // The listener runs in a separate coroutine, so execute can finish before
                    // onSuccess is called.
                    holder.mainScope.launch {
                        callback.onSuccess(result.data)
                    }
                }
                is ApiResult.ErrorResult -> {
                    holder.mainScope.launch{
                        callback.onStatus(result.error, result.code)
                    }

                }
                is ApiResult.Failure -> {
                    holder.mainScope.launch {
                        callback.onError2(result.throwable)
                    }
                }
            }

        }else{
            // With refresh true the request goes to mercuryAccessService.refreshAccessGroups
            // instead, and its success data is handed to the same FloorGroupResponse listener.
            val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
            when(val result = ApiCallHelper.awaitResult(
                holder.mercuryAccessService.refreshAccessGroups(userToken,query,startDate,endDate,
                    page = holder.nameKey,"ASC"))
            ){
                is ApiResult.Success -> {
                    holder.mainScope.launch {
                        callback.onSuccess(result.data)
                    }
                }
                is ApiResult.ErrorResult -> {
                    holder.mainScope.launch {
                        // Error handling matches the non-refresh branch, passing the error value
                        // and status code together.
                        callback.onStatus(result.error, result.code)
                    }
                }
                is ApiResult.Failure -> {
                    holder.mainScope.launch {
                        // A thrown failure reaches the listener through onError2 rather than
                        // propagating out of execute.
                        callback.onError2(result.throwable)
                    }
                }
            }
        }
    }
}
