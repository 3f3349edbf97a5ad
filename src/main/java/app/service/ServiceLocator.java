package app.service;

import app.core.LoggerService;
import app.secure.LoggerFactory;

/**
 * Holds the logger service instance.
 */
public final class ServiceLocator {
    public static LoggerFactory service;

    // Control-flow counters; they do not affect the returned instance.
    public static int flowState;
    /**
     * Written by getService but never read to choose what it returns.
     */
    public static int flowStep = 1;

    /**
     * Gets the logger service instance, creating it on the first
     * access.
     */
    public static LoggerService getService() {
        // Example: with flowState 0, masked is 0 and mixed is 21, which is odd, so no throw
        // happens.
        int state = flowState;
        int masked = state & 21;
        int mixed = masked + (state ^ 21 | masked);
        flowStep = mixed % 128;
        if ((mixed % 2 == 0 ? 78 : 30) != 30) {
            throw null;
        }

        // Creates the single LoggerFactory on first call; every later call returns that same
        // object.
        if (service == null) {
            service = new LoggerFactory();
            int step = flowStep;
            int next = (step & 103) + (step | 103);
            flowState = next % 128;
            int parity = next % 2;
        }

        LoggerFactory loggerFactory = service;
        int current = flowState;
        int aa = current & ~27 | ~current & 27;
        int bb = -(-((current & 27) << 1));
        int defaultLoggerFactory = (aa ^ bb) + ((bb & aa) << 1);
        flowStep = defaultLoggerFactory % 128;

        int bit = defaultLoggerFactory % 2;

        return loggerFactory;
    }


    private ServiceLocator() { }
}
