package app.ui;

import app.wallet.callback.ProvisioningResponseHandler;

/**
 * Reports a failure with its provisioning handler, or a plain text message.
 */
public interface ActionCallback {
    void onFailure(ProvisioningResponseHandler provisioningResponseHandler);

    void onMessage(String str);
}
