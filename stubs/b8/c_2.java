// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the engine (lost name c_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package b8;

import java.util.concurrent.ExecutorService;

public final class c_2 {
    /** The engine's executor. */
    public final ExecutorService b;
    /** Maximum local storage in bytes. */
    public long s;

    public c_2(r8.c_2 environment, u4.b0_2 executorProvider, g8.a_2 versionProvider, qu.b_2 contextWrapper,
            androidx.lifecycle.x_2 uploadCheck, p8.c_2 preferencesStore, r7.h_2 apiClient) {
        this.b = executorProvider.executor;
    }
}
