package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the program's REST backend (not part of the app): a small HTTP/1.1 server on
 * 127.0.0.1 that answers from the in-memory {@link State} it seeds. Each area registers its routes
 * in its own file (AuthRoutes, UsersRoutes, RolesRoutes, BillingRoutes, ...). The program reaches
 * it through {@link BackendRedirect} (system property alsavel.backend).
 *
 * Plain sockets rather than com.sun.net.httpserver, so that a WebSocket endpoint (Pusher protocol,
 * for realtime door and plan events) can take over a connection on the same port later: see
 * {@link #onWebSocket}.
 *
 * Alone: java -cp target/classes:&lt;class path&gt; server.StandInServer [port]
 */
public final class StandInServer {

    /** Takes over a connection that asked for "Upgrade: websocket". */
    public interface WebSocketEndpoint {
        void take(Socket socket, Router.Exchange request) throws IOException;
    }

    public final State state = new State();
    public final Router router = new Router();
    public final Realtime realtime = new Realtime();
    private WebSocketEndpoint webSocket;
    private final Map<String, WebSocketEndpoint> serviceWebSockets = new HashMap<>();
    private ServerSocket serverSocket;

    public StandInServer() {
        AuthRoutes.register(router, state);
        UsersRoutes.register(router, state);
        RolesRoutes.register(router, state);
        BillingRoutes.register(router, state);
        DevicesRoutes.register(router, state);
        DoorDetailRoutes.register(router, state);
        DoorsRoutes.register(router, state, realtime);
        EmergencyRoutes.register(router, state);
        onWebSocket(realtime);
        LoginRoutes.register(router, state);
        var visitors = VisitorsRoutes.register(router, state, InvitesRoutes.register(router, state));
        EditVisitorRoutes.register(router, state, visitors);
        SettingsRoutes.register(router, state);
        PlansRoutes.register(router, state);
        PickersRoutes.register(router, state);
        SafeWorkplaceRoutes.register(router, state);
        List<JsonObject> events = LogsRoutes.register(router, state);
        VisitorLogRoutes.register(router, state, visitors);
        PinRoutes.register(router, state);
        UserGroupsRoutes.register(router, state);
        UserListRoutes.register(router, state);
        UserPickerRoutes.register(router, state);
        KeysRoutes.register(router, state);
        AccountSettingsRoutes.register(router, state);
        AddUserRoutes.register(router, state);
        CustomAttributesRoutes.register(router, state);
        CardsRoutes.register(router, state);
        AccessOverviewRoutes.register(router, state);
        onWebSocket("msapi", VideoRoutes.register(router, state, events));
        VisitorAccessGroupRoutes.register(router, state, visitors);
        AddLocationRoutes.register(router, state);
        UserDetailRoutes.register(router, state);
        ElevatorRoutes.register(router, state);
        BuildingSyncRoutes.register(router, state);
    }

    public void onWebSocket(WebSocketEndpoint endpoint) {
        webSocket = endpoint;
    }

    /** The endpoint for the WebSocket requests meant for one service (its X-Stand-In-Host label). */
    public void onWebSocket(String service, WebSocketEndpoint endpoint) {
        serviceWebSockets.put(service, endpoint);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the base URL for alsavel.backend. */
    public String start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "stand-in-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "stand-in-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One connection: requests one after another (keep-alive) until the client closes it. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            // The loop keeps reading requests until the client closes the socket or sends a blank
            // or missing request line. A "Connection: close" request header is not acted on here,
            // unlike a standard HTTP/1.1 server, which closes the connection after answering such
            // a request.
            while (true) {
                Router.Exchange ex = read(in);
                if (ex == null) return;
                WebSocketEndpoint endpoint = serviceWebSockets.getOrDefault(ex.service, webSocket);
                if ("websocket".equalsIgnoreCase(ex.header("upgrade")) && endpoint != null) {
                    endpoint.take(s, ex);
                    return;
                }
                synchronized (state) {
                    router.dispatch(ex);
                }
                write(out, ex);
            }
        } catch (IOException | RuntimeException dropped) {
            // the client went away or sent something this server does not read; drop the connection
        }
    }

    private static Router.Exchange read(InputStream in) throws IOException {
        String requestLine = line(in);
        if (requestLine == null || requestLine.isEmpty()) return null;
        String[] parts = requestLine.split(" ");
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream chunks = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                chunks.write(in.readNBytes(size));
                line(in);
            }
            // After the zero-size chunk, only one line is read. Trailer fields are not consumed in
            // this stub, unlike standard HTTP/1.1 chunked decoding, so any trailer lines would be
            // read as the next request.
            line(in);
            body = chunks.toByteArray();
        } else {
            body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        }
        return new Router.Exchange(parts[0], parts[1], headers, new String(body, StandardCharsets.UTF_8));
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') buf.write(c);
        }
        if (c == -1 && buf.size() == 0) return null;
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Router.Exchange ex) throws IOException {
        byte[] body = ex.replyBody.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + " " + (ex.status < 400 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + ex.contentType + "\r\n");
        for (Map.Entry<String, String> header : ex.replyHeaders.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on " + url + "  (run the program with -D" + BackendRedirect.PROPERTY + "=" + url + ")");
        for (Map.Entry<String, String> session : server.state.sessions.entrySet()) {
            System.out.println("  Authorization: Bearer " + session.getKey() + "  -> user " + session.getValue());
        }
        Thread.currentThread().join();
    }
}
