package com.selbevia.origo.api;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the Origo mobile-keys SDK's entry point (the SDK and the vendor's service behind it
 * are not available here). Plain and in memory: an endpoint setup with a well-formed invitation
 * code (four groups of four letters or digits, dash-separated) issues one key for that code; any
 * other code fails with INVALID_INVITATION_CODE, as the vendor's service answers an unknown code.
 * The callback is answered at once on the calling thread. It is the SDK's MobileKeys (the endpoint
 * set up once a code is redeemed; reset takes the endpoint and its keys back).
 */
public final class OrigoMobileKeys extends com.assaabloy.mobilekeys.api.MobileKeys {

    private static final Pattern INVITATION_CODE =
            Pattern.compile("[A-Za-z0-9]{4}(-[A-Za-z0-9]{4}){3}");

    private final List<OrigoMobileKey> keys = new ArrayList<>();

    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        if (invitationCode == null || !INVITATION_CODE.matcher(invitationCode).matches()) {
            callback.onFailure(new OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.INVALID_INVITATION_CODE, "invalid invitation code"));
            return;
        }
        keys.add(new OrigoMobileKey(invitationCode.toUpperCase()));
        endpointSetupComplete = true;
        callback.onSuccess();
    }

    /** Starts the SDK; the stand-in has nothing to start and answers at once. */
    public void applicationStartup(OrigoMobileKeysCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void reset() {
        super.reset();
        keys.clear();
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        return new ArrayList<>(keys);
    }
}
