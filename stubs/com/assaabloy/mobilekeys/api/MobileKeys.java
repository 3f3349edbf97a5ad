// Stand-in for the mobile-keys SDK's MobileKeys (com.assaabloy.mobilekeys.api, not served: a device
// and its vendor's service). Plain and in memory: whether the endpoint is set up; reset (the logout)
// takes the endpoint back to not set up; the endpoint's info. Only the members the sources call.
package com.assaabloy.mobilekeys.api;

public class MobileKeys {
    public boolean endpointSetupComplete;
    public final EndpointInfo endpointInfo = new EndpointInfo();

    public EndpointInfo getEndpointInfo() {
        return endpointInfo;
    }

    public void reset() {
        endpointSetupComplete = false;
    }
}
