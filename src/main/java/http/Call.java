/*
 * Describes one prepared HTTP request. It can run synchronously through execute or asynchronously
 * through enqueue with a Callback, and it can be cancelled. Factory creates calls from requests.
 */
package http;

import java.io.IOException;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import okhttp3.Request;
import okio.Timeout;

public interface Call extends Cloneable {
    void cancel();

    @NotNull
    Response execute() throws IOException;

    boolean isCanceled();

    void enqueue(@NotNull Callback responseCallback);

    @NotNull
    Request request();

    @NotNull
    Timeout timeout();

    interface Factory {
        @NotNull
        Call newCall(@NotNull Request request);
    }
}
