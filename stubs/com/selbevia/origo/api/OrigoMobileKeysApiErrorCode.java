package com.selbevia.origo.api;

/**
 * Stand-in for the Origo mobile-keys SDK's error codes (the SDK is not served by Maven). Only the
 * codes that the program names.
 */
public enum OrigoMobileKeysApiErrorCode {
    INTERNAL_ERROR,
    SERVER_UNREACHABLE,
    SDK_BUSY,
    INVALID_INVITATION_CODE,
    DEVICE_SETUP_FAILED,
    SDK_INCOMPATIBLE,
    DEVICE_NOT_ELIGIBLE,
    ENDPOINT_NOT_SETUP
}
