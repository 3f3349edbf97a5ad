/*
 * Handles a wallet health result according to its status. VALID with a URL starts provisioning
 * through impl's walletDataProvider, using impl's provisioning context, its provisioning config
 * and its endpoint-setup listener. VALID without a URL reports UNKNOWN_ERROR to that listener.
 * RECOVERY_REQUIRED starts the wallet setup activity from the provider's context. Any other status
 * is passed on to the listener unchanged. The handler reads all of its state from the impl given
 * at construction.
 */
package origo.setup;

import android.content.Context;

import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.wallet.WalletSetupManager;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import logging.Logger2;

/**
 * WalletHealthHandler is responsible for handling health result and taking corresponding actions.
 */
public final class WalletHealthHandler implements OrigoWalletHealthCallback {

    /**
     * The provider, listener and provisioning settings are read from here on each callback, so
     * whatever values impl holds at that moment are used.
     */
    public final OrigoMobileKeysImpl impl;

    /**
     * Instantiates a new Wallet health handler.
     *
     * @param impl the origo mobile keys impl
     */
    public WalletHealthHandler(OrigoMobileKeysImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onSetupStatus(OrigoEndpointSetupErrorResponse response, String url) {
        int i = OrigoMobileKeysImpl.stateOne + 35;
        OrigoMobileKeysImpl.stateTwo = i % 128;
        int i2 = i % 2;
        OrigoMobileKeysImpl origoMobileKeysImpl = impl;
        OrigoWalletDataProvider walletDataProvider = origoMobileKeysImpl.walletDataProvider;
        // Switching on an enum throws NullPointerException if getStatus() returns null.
        switch (response.getStatus()) {
            case VALID: {
                // A VALID status alone does not start provisioning; a missing URL is reported as a
                // new UNKNOWN_ERROR response instead of passing the original response on.
                if (url == null) {
                    origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener()
                            .onSetupResponse(new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR));
                    break;
                }
                int i3 = OrigoMobileKeysImpl.stateOne + 125;
                OrigoMobileKeysImpl.stateTwo = i3 % 128;
                if (i3 % 2 != 0) {
                    walletDataProvider.startProvisioning(origoMobileKeysImpl.provisioningContext, url,
                            origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener(), origoMobileKeysImpl.provisioningConfig);
                    throw null;
                }
                // The listener handed to provisioning is the same one that receives error results
                // here, so every outcome reaches one place.
                walletDataProvider.startProvisioning(origoMobileKeysImpl.provisioningContext, url,
                        origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener(), origoMobileKeysImpl.provisioningConfig);
                break;
            }
            case RECOVERY_REQUIRED: {
                int i4 = OrigoWalletDataProvider.stateThree + 99;
                OrigoWalletDataProvider.stateFour = i4 % 128;
                Context context = walletDataProvider.context;
                if (i4 % 2 == 0) {
                    Logger2 setupLogger = WalletSetupManager.logger;
                    context.startActivity(WalletSetupManager.Factory.createSetupIntent(context));
                    throw null;
                }
                Logger2 setupLogger = WalletSetupManager.logger;
                // No listener call is made on this path; the only action is starting the setup
                // activity.
                context.startActivity(WalletSetupManager.Factory.createSetupIntent(context));
                int i5 = OrigoWalletDataProvider.stateFour + 43;
                OrigoWalletDataProvider.stateThree = i5 % 128;
                int i6 = i5 % 2;
                int i7 = OrigoMobileKeysImpl.stateOne + 25;
                OrigoMobileKeysImpl.stateTwo = i7 % 128;
                int i8 = i7 % 2;
                break;
            }
            default:
                // Other statuses, errors included, reach the listener as the original response
                // object.
                origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener().onSetupResponse(response);
                break;
        }
        int i9 = OrigoMobileKeysImpl.stateOne + 5;
        OrigoMobileKeysImpl.stateTwo = i9 % 128;
        if (i9 % 2 != 0) {
            throw null;
        }
    }
}
