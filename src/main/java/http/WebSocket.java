/*
 * Sends text messages over a socket opened for a request, and closes it with a status code and an
 * optional reason.
 */
package http;

import okhttp3.Request;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebSocket {
    boolean close(int code, @Nullable String reason);

    @NotNull
    Request request();

    boolean send(@NotNull String text);
}
