// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the storage error (lost name e_2).
// Only the members the sources call; no network, no files.
package com.bugfender.sdk.internal.core.persistence;

public final class e_2 extends RuntimeException {
    public e_2(Throwable cause) {
        super(cause);
    }
}
