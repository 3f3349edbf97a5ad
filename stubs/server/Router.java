package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): routes a request to the handler registered for its
 * service, method and path pattern. The service is the first label of the placeholder host that
 * {@link BackendRedirect} names in its header (users-api, billing-api, authorization-api, ...);
 * a request without that header matches on method and path alone.
 */
public final class Router {

    public interface Handler {
        void handle(Exchange ex);
    }

    private static final class Route {
        final String service;
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String service, String method, String pattern, Handler handler) {
            this.service = service;
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** pattern: a path without the leading slash, {name} for a path parameter. */
    public void on(String service, String method, String pattern, Handler handler) {
        routes.add(new Route(service, method, pattern, handler));
    }

    void dispatch(Exchange ex) {
        String[] segments = ex.path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(ex.method) || route.pattern.length != segments.length) continue;
            if (ex.service != null && !route.service.equals(ex.service)) continue;
            Map<String, String> params = new LinkedHashMap<>();
            boolean matches = true;
            for (int i = 0; i < segments.length && matches; i++) {
                String p = route.pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), segments[i]);
                else matches = p.equals(segments[i]);
            }
            if (matches) {
                ex.pathParams.putAll(params);
                route.handler.handle(ex);
                if (!ex.passed) return;
                ex.passed = false; // the handler left this request to the next route that matches
                ex.pathParams.clear();
            }
        }
        ex.error(404, "No route for " + ex.method + " " + ex.path + (ex.service != null ? " on " + ex.service : ""));
    }

    /** One request and the reply its handler sets. */
    public static final class Exchange {
        public static final Gson GSON = new Gson();

        /** Set by pass(): the handler does not answer this request, the next matching route does. */
        boolean passed;

        public void pass() {
            passed = true;
        }

        public final String method;
        public final String path;
        public final String host;
        public final String service;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, String> headers;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final String body;
        int status = 200;
        String replyBody = "";
        String contentType = "application/json; charset=UTF-8";
        /** Further reply headers (Set-Cookie, Location) for the web pages. */
        public final Map<String, String> replyHeaders = new LinkedHashMap<>();

        Exchange(String method, String target, Map<String, String> headers, String body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            int q = target.indexOf('?');
            String rawPath = q < 0 ? target : target.substring(0, q);
            StringBuilder path = new StringBuilder();
            for (String segment : rawPath.replaceFirst("^/+", "").split("/")) {
                if (path.length() > 0) path.append('/');
                path.append(decode(segment));
            }
            this.path = path.toString();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            host = headers.get(BackendRedirect.HOST_HEADER.toLowerCase());
            service = host == null ? null : host.split("\\.")[0];
        }

        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String param(String name) {
            return pathParams.get(name);
        }

        public String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        public List<String> queryAll(String name) {
            return query.getOrDefault(name, Collections.emptyList());
        }

        public int queryInt(String name, int fallback) {
            String value = query(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public JsonObject jsonBody() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        public void reply(int status, JsonElement json) {
            this.status = status;
            this.replyBody = GSON.toJson(json);
        }

        /** A reply that is not JSON (the web login pages). */
        public void reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.replyBody = body;
        }

        /** The error body the program reads (app.error.ErrorResponseModel, StatusResponse). */
        public void error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("message", message);
            error.addProperty("stack", "");
            error.addProperty("status", status);
            JsonObject json = new JsonObject();
            json.add("error", error);
            json.addProperty("message", message);
            json.addProperty("status", status);
            reply(status, json);
        }
    }
}
