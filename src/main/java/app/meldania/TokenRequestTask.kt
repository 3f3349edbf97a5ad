/*
 * Performs one authenticated status request for a door: run takes the holder's lazily built
 * service, reads the stored user token, awaits the call, and hands each ApiResult outcome to the
 * matching LoadListener method on the holder's main scope.
 */
package app.meldania

import app.api3.ApiResult
import app.api3.awaitResult
import app.prilazo.model.PrilaZoStatusModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class TokenRequestTask(
                        private val owner: ServiceHolder,
                        private val doorId: String,
                        private val callback: LoadListener<PrilaZoStatusModel>
                    ) {
                        /**
                         * Must be called from a coroutine because it suspends in awaitResult; the
                         * callback is launched separately on mainScope, so run can return before
                         * the listener fires.
                         */
                        suspend fun run() {
                            val service = owner.service
                            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
                            val call = service.getControllerStatus(token, doorId)
                            when (val result: ApiResult<PrilaZoStatusModel> = awaitResult(call)) {
                                is ApiResult.Success -> owner.mainScope.launch { callback.onSuccess(result.data) }
                                is ApiResult.ErrorResult -> owner.mainScope.launch { callback.onStatus(result.error, result.code) }
                                is ApiResult.Failure -> owner.mainScope.launch { callback.onError2(result.throwable) }
                            }
                        }
                    }
