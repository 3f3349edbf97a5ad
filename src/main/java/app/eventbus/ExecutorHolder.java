package app.eventbus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the executor service.
 *
 */
public final class ExecutorHolder {

    /**
     * Default executor.
     */
    public static final ExecutorService DEFAULT_EXECUTOR =
            Executors.newCachedThreadPool();

    /**
     * Executor service.
     */
    public final ExecutorService executor = DEFAULT_EXECUTOR;
}
