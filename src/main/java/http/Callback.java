/*
 * Receives the result of an enqueued Call: an IOException on failure, or the response, whose
 * handling may itself throw.
 */
package http;

import java.io.IOException;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface Callback {
    void onFailure(@NotNull Call call, @NotNull IOException e);

    void onResponse(@NotNull Call call, @NotNull Response response) throws IOException;
}
