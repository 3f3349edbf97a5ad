package com.selbevia.origo.api;

/**
 * Stand-in for the Origo mobile-keys SDK's exception (the SDK is not served by Maven): a failed SDK
 * call with its error code.
 */
public class OrigoMobileKeysException extends Exception {

    private final OrigoMobileKeysApiErrorCode errorCode;

    public OrigoMobileKeysException(OrigoMobileKeysApiErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrigoMobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
