package com.selbevia.origo.api;

/**
 * Stand-in for the Origo mobile-keys SDK's mobile key (the SDK is not served by Maven): a key held
 * in memory by the stand-in OrigoMobileKeys, named after the invitation code that issued it.
 */
public final class OrigoMobileKey {

    private final String identifier;

    public OrigoMobileKey(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
