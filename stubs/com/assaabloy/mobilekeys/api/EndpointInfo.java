// Stand-in for the mobile-keys SDK's EndpointInfo (com.assaabloy.mobilekeys.api, not served): what
// the SDK knows of this endpoint. c() = the endpoint's environment under its lost name. Plain and in
// memory; only the members the sources call.
package com.assaabloy.mobilekeys.api;

public class EndpointInfo {
    public String environment = "PROD";
    public String endpointAppVersion = "";

    public String c() {
        return environment;
    }

    public String getEndpointAppVersion() {
        return endpointAppVersion;
    }
}
