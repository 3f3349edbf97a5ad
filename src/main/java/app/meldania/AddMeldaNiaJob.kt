package app.meldania

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prilazo.model.TriggerCountRequestModel
import app.prilazo.model.TriggerCountResponseModel as TriggerCountResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AddMeldaNiaJob(
    private val controller: MeldaNiaController,
    private val doorId: String,
    private val request: TriggerCountRequestModel,
    private val callback: LoadListener<TriggerCountResponse>

) {

    /**
     * Each call ends in exactly one callback, launched on the controller's main scope, so execute
     * may return before the listener runs.
     */
    suspend fun execute() {
        val service = controller.service
        val preference = CryptoPreferenceManager.sharedPreferences
        val token = preference.getString("user_token", "")!!
        val call = service.countPrilaZoTriggers(token, doorId, request)
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                controller.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }

            is ApiResult.ErrorResult -> {
                // A result carrying an error and status code goes to onStatus, while a thrown
                // failure goes to onError2.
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
