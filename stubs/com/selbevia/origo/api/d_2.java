// Stand-in: the mobile-keys SDK's endpoint part under its lost name com.selbevia.origo.api.d_2 (the
// SDK is not served); e() = whether the endpoint is set up, read from the in-memory MobileKeys.
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeys;

public final class d_2 {
    private final MobileKeys mobileKeys;

    public d_2(MobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    public boolean e() {
        return mobileKeys.endpointSetupComplete;
    }
}
