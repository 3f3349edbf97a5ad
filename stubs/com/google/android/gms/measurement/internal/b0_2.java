// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the clock measurement (lost name b0_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package com.google.android.gms.measurement.internal;

public final class b0_2 {
    public long now() {
        return System.currentTimeMillis();
    }
}
