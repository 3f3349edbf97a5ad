/*
 * Awaits a prebuilt schedule request and forwards its success, error status or failure to a
 * LoadListener in the owner's main scope.
 */
package app.doors

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.doorlist2.ScheduleModel
import retrofit2.Call as ApiCall
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

/**
 * The call arrives ready to run and is awaited only by dispatch.
 */
class ResultDispatcher(
    private val source: ApiCall<ScheduleModel>,
    private val owner: DoorRequestHolder,
    private val callback: LoadListener<ScheduleModel>,
) {

    /**
     * Awaits the underlying request, then delivers the outcome to the callback in the owner's scope.
     */
    suspend fun dispatch() {
        // Callbacks are launched, not awaited, so dispatch returns before the listener finishes.
        when (val outcome = ApiCallHelper.awaitResult(source)) {
            is ApiResult.Success -> owner.mainScope.launch { callback.onSuccess(outcome.data) }
            is ApiResult.ErrorResult -> owner.mainScope.launch { callback.onStatus(outcome.error, outcome.code) }
            is ApiResult.Failure -> owner.mainScope.launch { callback.onError2(outcome.throwable) }
        }
    }
}
