package app.meldania

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prilazo.model.DoorStateResponseModel
import app.prilazo.model.RevertPrilaZoRequestModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class UpdateMeldaNiaJob(
    private val controller: MeldaNiaController,
    private val doorId: String,
    private val doorName: String,
    private val request: RevertPrilaZoRequestModel,
    private val callback: LoadListener<DoorStateResponseModel>

) {

    /**
     * One callback per call, launched on the controller's main scope, so the listener may run only
     * after execute has returned.
     */
    suspend fun execute() {
        val service = controller.service
        val preference = CryptoPreferenceManager.sharedPreferences
        // When no token is stored, the empty default is sent with the request instead of failing
        // here.
        val token = preference.getString("user_token", "")!!
        val call = service.revertPrilaZoDoor(token, doorId, doorName, request)
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                controller.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }

            is ApiResult.ErrorResult -> {
                controller.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }

            is ApiResult.Failure -> controller.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
