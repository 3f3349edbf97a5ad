/*
 * Waits for the result of a Retrofit call it is given, then forwards that result to a load
 * listener on the holder's main scope. It builds no request itself, so the caller decides which
 * endpoint and arguments the call carries.
 */
package app.doors

import app.api3.ApiCallHelper
import app.api3.ApiResult
import retrofit2.Call as ApiCall
import app.galdalin.AltaLiaEnvelope
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class DoorResultHandler(
    private val flow: ApiCall<AltaLiaEnvelope>,
    private val viewModel: DoorRequestHolder,
    private val callback: LoadListener<AltaLiaEnvelope>
) {

    suspend fun handle() {
        // ApiCallHelper turns the call into Success, ErrorResult or Failure, and each case below
        // calls a different listener method.
        val result = ApiCallHelper.awaitResult(flow)
        // Each outcome is handed to the listener on the holder's scope.
        when (result) {
            is ApiResult.Success -> {
                viewModel.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                viewModel.mainScope.launch {
                    // ErrorResult carries both an error and a code, and the listener gets both
                    // through onStatus.
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                viewModel.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
