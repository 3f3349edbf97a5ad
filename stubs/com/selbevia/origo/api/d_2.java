// Stand-in: the mobile-keys SDK's endpoint part under its lost name com.selbevia.origo.api.d_2 (the
// SDK is not served); e() = whether the endpoint is set up, read from the in-memory OrigoMobileKeys.
package com.selbevia.origo.api;

public final class d_2 {
    private final OrigoMobileKeys mobileKeys;

    public d_2(OrigoMobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    public boolean e() {
        return mobileKeys.isEndpointSetupComplete();
    }
}
