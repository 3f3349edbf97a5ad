/*
 * Sends a door update and reports the answer: run gets the holder's shared service, reads the
 * stored user token, passes token, door id and the PrilaZoDoorRequestModel to listEmergencyPlans,
 * and routes success, error status or failure to the listener on the main scope.
 */
package app.meldania

import app.api3.ApiResult
import app.api3.awaitResult
import app.prilazo.model.PrilaZoDoorRequestModel
import app.favorites.model.MeldaNiaModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class TokenUpdateTask(
                private val owner: ServiceHolder,
                private val doorId: String,
                private val update: PrilaZoDoorRequestModel,
                private val callback: LoadListener<MeldaNiaModel>
            ) {
                suspend fun run() {
                    val service = owner.service
                    // The token is read again on each run, so a token changed in preferences
                    // between calls is picked up.
                    val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
                    val call = service.listEmergencyPlans(token, doorId, update)
                    when (val result: ApiResult<MeldaNiaModel> = awaitResult(call)) {
                        is ApiResult.Success -> owner.mainScope.launch { callback.onSuccess(result.data) }
                        is ApiResult.ErrorResult -> owner.mainScope.launch { callback.onStatus(result.error, result.code) }
                        is ApiResult.Failure -> owner.mainScope.launch { callback.onError2(result.throwable) }
                    }
                }
            }
