// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the executor provider (lost name b0_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package u4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b0_2 {
    public final ExecutorService executor;

    public b0_2(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
    }
}
