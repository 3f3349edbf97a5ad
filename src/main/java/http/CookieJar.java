/*
 * Supplies cookies to send with a request to a URL and stores the cookies from a response;
 * NO_COOKIES is a shared default.
 */
package http;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CookieJar {
    @NotNull
    NoCookies NO_COOKIES = new NoCookies();

    @NotNull
    List<Cookie> loadForRequest(@NotNull HttpUrl url);

    void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies);
}
