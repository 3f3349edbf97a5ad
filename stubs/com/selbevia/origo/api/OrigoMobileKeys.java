package com.selbevia.origo.api;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the Origo mobile-keys SDK's entry point (the SDK and the vendor's service behind it
 * are not available here). Plain and in memory: an endpoint setup with a well-formed invitation
 * code (four groups of four letters or digits, dash-separated) issues one key for that code; any
 * other code fails with INVALID_INVITATION_CODE, as the vendor's service answers an unknown code.
 * The callback is answered at once on the calling thread. The endpoint counts as set up while it
 * holds a key; reset (the logout) takes it back to not set up.
 */
public final class OrigoMobileKeys {

    private static final Pattern INVITATION_CODE =
            Pattern.compile("[A-Za-z0-9]{4}(-[A-Za-z0-9]{4}){3}");

    private final List<OrigoMobileKey> keys = new ArrayList<>();

    public final com.assaabloy.mobilekeys.api.EndpointInfo endpointInfo =
            new com.assaabloy.mobilekeys.api.EndpointInfo();

    public com.assaabloy.mobilekeys.api.EndpointInfo getEndpointInfo() {
        return endpointInfo;
    }

    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        if (invitationCode == null || !INVITATION_CODE.matcher(invitationCode).matches()) {
            callback.onFailure(new OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.INVALID_INVITATION_CODE, "invalid invitation code"));
            return;
        }
        keys.add(new OrigoMobileKey(invitationCode.toUpperCase()));
        callback.onSuccess();
    }

    /** Whether the SDK is started (applicationStartup) and not stopped since. */
    public boolean started;

    /** Starts the SDK; the stand-in has nothing to start and answers at once. */
    public void applicationStartup(OrigoMobileKeysCallback callback) {
        started = true;
        callback.onSuccess();
    }

    public void stop() {
        started = false;
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        return new ArrayList<>(keys);
    }

    public boolean isEndpointSetupComplete() {
        return !keys.isEmpty();
    }

    public void reset() {
        keys.clear();
    }
}
