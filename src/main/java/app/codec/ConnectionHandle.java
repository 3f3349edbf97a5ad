/*
 * Contract for a connection-like handle: state and time queries, a long-keyed listener map, and
 * lifecycle calls from pause through release.
 */
package app.codec;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ConnectionHandle {
    @NotNull
    g0.h_2 getConnectionState();

    long getTimeMillis();

    void flush();

    boolean isFlushSupported();

    void pause();

    void reconnect();

    @NotNull
    Map<Long, g0.i_2> getListeners();

    void release();

    void clearCache();

    void unsubscribe();
}
