/*
 * Works like ResultDispatcher but for a ScheduleModel call: one awaited result becomes one
 * listener notification, launched in the owner's mainScope.
 */
package app.dispatch2

import app.api3.ApiResult
import app.api3.awaitResult
import app.doorlist2.ScheduleModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import retrofit2.Call as ApiCall

class SecondaryResultDispatcher(
    private val source: ApiCall<ScheduleModel>,
    private val owner: QuickAccessContext,
    private val callback: LoadListener<ScheduleModel>
) {
    // Awaits the call, then reports the outcome to the callback from the owner's scope.
    suspend fun dispatch() {
        when (val result = awaitResult(source)) {
            is ApiResult.Success -> {
                owner.mainScope.launch { callback.onSuccess(result.data) }
            }

            is ApiResult.ErrorResult -> {
                // Error results pass both the error value and the code to onStatus; only Failure
                // carries a throwable, which goes to onError2.
                owner.mainScope.launch { callback.onStatus(result.error, result.code) }
            }

            is ApiResult.Failure -> {
                owner.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
