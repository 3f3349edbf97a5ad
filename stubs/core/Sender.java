// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the sender that runs log tasks on its executor.
// Only the members the sources call; no network, no files.
package core;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public final class Sender {
    public final ThreadPoolExecutor executor;
    public final Listener listener;

    public Sender(ThreadPoolExecutor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public Future submit(Callable task) {
        return executor.submit(task);
    }

    public interface Listener {
    }
}
