package server;

import java.io.IOException;

import com.pusher.client.PusherOptions;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in support (not part of the app's own behaviour): the one setting that points the REST
 * clients at the stand-in server. The client builders add this interceptor; when the system
 * property alsavel.backend holds a base URL (e.g. -Dalsavel.backend=http://127.0.0.1:PORT), every
 * request goes there with scheme, host and port replaced, path and query kept, and the
 * placeholder host that was meant named in the X-Stand-In-Host header. Unset, requests pass
 * through untouched.
 */
public final class BackendRedirect implements Interceptor {

    public static final String PROPERTY = "alsavel.backend";
    public static final String HOST_HEADER = "X-Stand-In-Host";

    /**
     * The realtime client's options (j2.a_2, the Pusher client): with the setting, its WebSocket
     * goes to the stand-in's host and port over plain ws; unset, the options stay as they are.
     */
    public static PusherOptions realtime(PusherOptions options) {
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return options;
        }
        HttpUrl target = HttpUrl.get(backend);
        return options.setHost(target.host()).setWsPort(target.port()).setUseTLS(false);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(backend);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .header(HOST_HEADER, request.url().host())
                .build());
    }
}
