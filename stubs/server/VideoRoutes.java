package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server (not part of the app): the camera video. On api-brirotia,
 * {@code v1/customer/{c}/brirotia/integration/api_token} of BrirotiaApi.fetchApiToken, answered as
 * brirotia.dto.BrirotiaTokenResponse: each call issues a new token for the customer's video
 * organisation, kept in the issued tokens (customer uuid to its last token); and
 * {@code v1/customer/{c}/brirotia/camera/{camera-id}/sequences?from=&to=} (fetchSequences): the
 * camera's recordings that reach into from..to. The stream is the WebSocket that
 * VideoStreamingViewModel opens, {@code v1/channels/{camera}/playback} or {@code /live} with the
 * org_id and the last token issued for it (anything else gets 401): playback answers each start
 * request ({"timestamp": ms}) with the recording's one-second chunk at that time and then a
 * last-chunk mark (the player then asks for the next second), or with an empty key frame where
 * the camera recorded nothing; live sends the current second's chunk every second while open.
 * A camera records the minute after each seeded event that lists it (LogsRoutes). The chunks are
 * made here, in binary frames: their data is the Base64 of a line naming the camera and the time
 * (no picture; nothing decodes it).
 */
public final class VideoRoutes {

    private static final long CHUNK = 1_000L;
    private static final long RECORDING = 60_000L;

    private VideoRoutes() {
    }

    /** Registers the routes; returns the stream's WebSocket endpoint (the msapi service's). */
    static StandInServer.WebSocketEndpoint register(Router router, State state, List<JsonObject> events) {
        Map<String, String> issued = new ConcurrentHashMap<>();
        router.on("api-brirotia", "GET", "v1/customer/{customer-uuid}/brirotia/integration/api_token", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String customer = ex.param("customer-uuid");
            if (!state.customers.containsKey(customer)) {
                ex.error(404, "Customer not found");
                return;
            }
            String token = "video-" + UUID.randomUUID();
            issued.put(customer, token);
            JsonObject data = new JsonObject();
            data.addProperty("jwt_token", token);
            data.addProperty("org_id", org(customer));
            ex.reply(200, UsersRoutes.envelope(data, "Token fetched successfully"));
        });
        router.on("api-brirotia", "GET", "v1/customer/{customer-uuid}/brirotia/camera/{camera-id}/sequences", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Customer not found");
                return;
            }
            long from = Long.parseLong(ex.query("from"));
            long to = Long.parseLong(ex.query("to"));
            JsonArray sequences = new JsonArray();
            for (long start : recordings(events, ex.param("camera-id"))) {
                if (start + RECORDING <= from || start > to) continue;
                JsonObject sequence = new JsonObject();
                sequence.addProperty("startTime", start);
                sequence.addProperty("endTime", start + RECORDING);
                sequences.add(sequence);
            }
            ex.reply(200, UsersRoutes.envelope(sequences, "Sequences fetched successfully"));
        });
        return (socket, request) -> stream(socket, request, issued, events);
    }

    private static String org(String customer) {
        return "org-" + customer.substring(0, 8);
    }

    /** Start times of the camera's recordings, oldest first: one per event that lists the camera. */
    private static List<Long> recordings(List<JsonObject> events, String camera) {
        List<Long> starts = new ArrayList<>();
        for (JsonObject event : events) {
            if (event.has("cameras") && event.getAsJsonArray("cameras").contains(new JsonPrimitive(LogsRoutes.cameraUuid(camera)))) {
                starts.add(Instant.parse(event.get("event_time").getAsString()).toEpochMilli());
            }
        }
        starts.sort(null);
        return starts;
    }

    private static void stream(Socket socket, Router.Exchange request, Map<String, String> issued,
                               List<JsonObject> events) throws IOException {
        String[] path = request.path.split("/");
        String token = request.query("token");
        boolean known = false;
        for (Map.Entry<String, String> customer : issued.entrySet()) {
            known |= customer.getValue().equals(token) && org(customer.getKey()).equals(request.query("org_id"));
        }
        if (path.length != 4 || !"channels".equals(path[1]) || !known) {
            OutputStream out = socket.getOutputStream();
            out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        String camera = path[2];
        Realtime.Connection connection = Realtime.upgrade(socket, request);
        InputStream in = socket.getInputStream();
        if ("live".equals(path[3])) {
            Thread live = new Thread(() -> {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        send(connection, chunk(camera, System.currentTimeMillis() / CHUNK * CHUNK, false));
                        Thread.sleep(CHUNK);
                    }
                } catch (IOException | InterruptedException closed) {
                    // the client went away or closed the channel
                }
            }, "stand-in-live-video");
            live.setDaemon(true);
            live.start();
            try {
                while (Realtime.readText(in, connection) != null) {
                    // a live channel takes no requests
                }
            } finally {
                live.interrupt();
            }
        } else {
            List<Long> starts = recordings(events, camera);
            for (String text = Realtime.readText(in, connection); text != null; text = Realtime.readText(in, connection)) {
                long time = JsonParser.parseString(text).getAsJsonObject().get("timestamp").getAsLong();
                boolean recorded = false;
                for (long start : starts) recorded |= time >= start && time < start + RECORDING;
                if (recorded) {
                    send(connection, chunk(camera, time, false));
                    send(connection, chunk(camera, time, true));
                } else {
                    send(connection, emptyKeyFrame());
                }
            }
        }
        connection.send(0x88, new byte[] {0x03, (byte) 0xe8}); // close, 1000
    }

    /** The chunk of the second at time, or (last) the mark that ends it. */
    private static JsonObject chunk(String camera, long time, boolean last) {
        JsonObject chunk = new JsonObject();
        chunk.addProperty("timestamp", time);
        chunk.addProperty("previous_timestamp", time - CHUNK);
        chunk.addProperty("next_timestamp", time + CHUNK);
        String line = camera + " " + Instant.ofEpochMilli(time);
        chunk.addProperty("data", last ? "" : Base64.getEncoder().encodeToString(line.getBytes(StandardCharsets.UTF_8)));
        chunk.addProperty("is_last_chunk", last);
        return chunk;
    }

    private static JsonObject emptyKeyFrame() {
        JsonObject frame = new JsonObject();
        frame.addProperty("timestamp", 0L);
        frame.addProperty("previous_timestamp", 0L);
        frame.addProperty("next_timestamp", 0L);
        frame.addProperty("data", "");
        frame.addProperty("is_last_chunk", true);
        return frame;
    }

    private static void send(Realtime.Connection connection, JsonElement message) throws IOException {
        connection.send(0x82, message.toString().getBytes(StandardCharsets.UTF_8)); // FIN + binary
    }
}
