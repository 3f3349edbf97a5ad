// Stand-in: the mobile-keys SDK's API entry under its lost name com.selbevia.origo.api.c_2 (the SDK is
// not served). f() = the one instance, holding the endpoint's OrigoMobileKeys in memory; h() = its
// endpoint part (d_2); j() = the SDK's version. Only the members the sources call.
package com.selbevia.origo.api;

public final class c_2 {
    private static c_2 instance;

    public final OrigoMobileKeys mobileKeys = new OrigoMobileKeys();

    public static synchronized c_2 f() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public String j() {
        return "stand-in";
    }

    public d_2 h() {
        return new d_2(mobileKeys);
    }
}
