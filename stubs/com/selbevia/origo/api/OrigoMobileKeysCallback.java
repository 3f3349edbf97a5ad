package com.selbevia.origo.api;

/**
 * Stand-in for the Origo mobile-keys SDK's transaction callback (the SDK is not served by Maven).
 */
public interface OrigoMobileKeysCallback {
    void onSuccess();

    void onFailure(OrigoMobileKeysException exception);
}
