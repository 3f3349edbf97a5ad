package com.selbevia.origo.ip;

/**
 * A handle to control location tracking.
 */
public interface OrigoLocationHandle {

    /**
     * @return whether tracking is in progress
     */
    boolean isActive();

    /**
     * Start tracking.
     */
    void start();

    /**
     * Stop tracking.
     */
    void stop();

    /**
     * Release this handle.
     */
    void release();
}
