package app.logging;

/**
 * api return callback
 *
 */
public interface ResultCallback<T> {
    /**
     * Receives the call's result when it succeeds.
     */
    void onResult(T res);

    /**
     * Called instead of onResult when the call fails.
     */
    void onError(Throwable t);
}
