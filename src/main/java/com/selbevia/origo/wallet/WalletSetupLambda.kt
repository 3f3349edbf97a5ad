/*
 * Reports a card provisioning status to the wallet setup listener on the manager's mobile keys,
 * then finishes the manager.
 */
package com.selbevia.origo.wallet

import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import kotlinx.coroutines.CoroutineScope

class WalletSetupLambda(private val status: OrigoProvisioning.CardStatus, private val manager: WalletSetupManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // ACTIVE passes the manager's provision response to onCardProvisioned; every other status
        // reports ADD_CARD_TO_WALLET_FAILED through onSetupError.
        if (status == OrigoProvisioning.CardStatus.ACTIVE) {
            val onCardProvisioned = manager.mobileKeys.origoWalletSetupCallbackListener
            if (onCardProvisioned != null) {
                val origoEndpointSetupPayload = manager.provisionResponse
                onCardProvisioned.onCardProvisioned(origoEndpointSetupPayload)
            }
        } else {
            manager.mobileKeys.origoWalletSetupCallbackListener?.onSetupError(
                OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_FAILED)
            )
        }
        // Runs on both branches, even when no listener is set.
        manager.finish()
    }
}
