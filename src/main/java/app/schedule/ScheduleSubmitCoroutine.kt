/*
 * Submits a lock's schedule to one of two services and relays the outcome to a LoadListener on the
 * repository's main scope. The useMercury flag picks both the client and the body: the mercury
 * call sends params keyed by the lock's uuid, and the other call sends the lock itself keyed by
 * its id. Both calls return an AltaLiaEnvelope.
 */
package app.schedule

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.doorlist2.DoorListModel
import app.galdalin.AltaLiaEnvelope
import app.galdalin.GaldaLinModel
import retrofit2.Call
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class ScheduleSubmitCoroutine(
    private val repository: ScheduleRepository,
    private val useMercury: Boolean,
    private val request: DoorListModel.Lock,
    private val params: GaldaLinModel,
    private val callback: LoadListener<AltaLiaEnvelope>
) {

    suspend fun run() {
        // The !! throws when no token is stored, so no request is sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        var call: Call<AltaLiaEnvelope>?
        if (useMercury)
            call = repository.mercuryScheduleService.putScheduleByUuid(token, request.uuid, params)
        else
            call = repository.galdaLinService.putScheduleById(token, request.id, request)
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data) }

            is ApiResult.ErrorResult -> repository.mainScope.launch{
                callback.onStatus(result.error, result.code) }

            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(result.throwable) }
        }
    }
}
