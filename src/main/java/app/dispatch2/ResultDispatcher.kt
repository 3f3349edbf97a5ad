/*
 * Awaits one DoorListModel call and routes its outcome to one LoadListener method: data goes to
 * onSuccess, the error and code go to onStatus, and the throwable goes to onError2.
 */
package app.dispatch2

import app.api3.ApiResult
import app.api3.awaitResult
import app.doorlist2.DoorListModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import retrofit2.Call as ApiCall

class ResultDispatcher(
    private val source: ApiCall<DoorListModel>,
    private val owner: QuickAccessContext,
    private val callback: LoadListener<DoorListModel>
) {
    // Awaits the call, then reports the outcome to the callback from the owner's scope.
    suspend fun dispatch() {
        when (val result = awaitResult(source)) {
            is ApiResult.Success -> {
                // Launching rather than calling directly means dispatch returns before the
                // listener runs, and nothing is delivered if mainScope is already cancelled.
                owner.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                owner.mainScope.launch { callback.onStatus(result.error, result.code) }
            }
            is ApiResult.Failure -> {
                owner.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
