/*
 * Sits between a request and its response. An interceptor gets the current request from the chain
 * and can pass a request to proceed to obtain the response it returns.
 */
package http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface Interceptor {
    @NotNull
    Response intercept(@NotNull Chain chain) throws IOException;

    interface Chain {
        @NotNull
        Response proceed(@NotNull Request request) throws IOException;

        @NotNull
        Request request();
    }
}
