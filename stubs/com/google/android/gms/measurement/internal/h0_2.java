// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the SDK version string (lost name h0_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package com.google.android.gms.measurement.internal;

public final class h0_2 {
    /** The version, prefixed when a prefix is given. */
    public static String b(String prefix, String version) {
        return prefix == null ? version : prefix + version;
    }
}
