package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (not part of the app): the access and audit logs. On events-api,
 * {@code GET v1/property/{property-id}/event} (AccessLogService.getPropertyEvents and
 * AuditLogService.getAuditEvents: one event_type, ACCESS or AUDIT, newest first, paged); on
 * mercury-events-api, {@code GET v1/customer/{c}/access_log?location_uuid=} (the Mercury access
 * log); on api-brirotia, the video integration the activity log asks for its camera info
 * ({@code v1/customer/{c}/brirotia/integration/is_installed}, {@code .../brirotia/fetch_cameras}:
 * installed, with two cameras). The events are seeded here: the main location (property id 11) has three door events,
 * each seen by its door's camera, and two admin changes, the Mercury location two door events (no camera). The query filters narrow them
 * (a text filter matches any part, ignoring case; one user's log is asked by the id of the user's
 * user location, property_user_id, or on Mercury by its uuid, user_uuid; the time bounds, sent as
 * "yyyy-MM-dd HH:mm" in UTC, compare as times to the minute).
 */
public final class LogsRoutes {

    private LogsRoutes() {
    }

    /** Registers the routes; returns the seeded events (the camera video's recordings follow them). */
    static List<JsonObject> register(Router router, State state) {
        List<JsonObject> events = new ArrayList<>();
        String main = State.LOCATION_MAIN;
        String mercury = State.LOCATION_MERCURY;
        events.add(event(state, 1, main, "ACCESS", "2026-12-01T08:02:11Z", "Access granted", "Front Entrance", State.ADMIN, "Ada Admin", "10041", "cam-101"));
        events.add(event(state, 2, main, "ACCESS", "2026-12-01T09:15:40Z", "Access denied", "Server Room", State.MEMBER, "Max Member", "10077", "cam-102"));
        events.add(event(state, 3, main, "ACCESS", "2026-12-02T07:58:03Z", "Access granted", "Front Entrance", State.MEMBER, "Max Member", "10077", "cam-101"));
        events.add(event(state, 4, main, "AUDIT", "2026-12-01T10:00:00Z", "User Max Member updated", null, State.ADMIN, "Ada Admin", null));
        events.add(event(state, 5, main, "AUDIT", "2026-12-02T11:30:00Z", "Door Server Room renamed", null, State.ADMIN, "Ada Admin", null));
        // the renamed door's reader, as the audit row's details (event_hw_info)
        JsonObject renamedReader = new JsonObject();
        renamedReader.addProperty("reader", "Server Room reader");
        renamedReader.addProperty("serial_number", "SN-0002");
        events.get(4).add("event_hw_info", renamedReader);
        events.add(event(state, 6, mercury, "ACCESS", "2026-12-01T06:45:00Z", "Access granted", "Loading Dock", State.ADMIN, "Ada Admin", "20011"));
        events.add(event(state, 7, mercury, "ACCESS", "2026-12-02T06:50:00Z", "Access denied", "Loading Dock", State.MEMBER, "Max Member", "20012"));

        router.on("events-api", "GET", "v1/property/{property-id}/event", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String locationUuid = locationOfProperty(state, ex.param("property-id"));
            if (locationUuid == null) {
                ex.error(404, "Property not found");
                return;
            }
            String type = ex.query("event_type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : events) {
                if (!e.get("location_uuid").getAsString().equals(locationUuid)) continue;
                if (type != null && !type.equalsIgnoreCase(e.get("event_type").getAsString())) continue;
                if (!matches(e, "actor.property_user_id", ex.query("property_user_id"), true)) continue;
                if (!matches(e, "actor.user_name", ex.query("actor_name"), false)) continue;
                if (!matches(e, "event_details.card.card_number", ex.query("card_number"), false)) continue;
                if (!matches(e, "event_message", ex.query("event_message"), false)) continue;
                if (!matches(e, "event_details.reader.site_location", ex.query("site_location"), false)) continue;
                if (!inRange(e.get("event_time").getAsString(), ex.query("start_date"), ex.query("end_date"))) continue;
                found.add(e);
            }
            ex.reply(200, page(found, ex));
        });

        router.on("mercury-events-api", "GET", "v1/customer/{customer-uuid}/access_log", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Customer not found");
                return;
            }
            String locationUuid = ex.query("location_uuid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : events) {
                if (!"ACCESS".equals(e.get("event_type").getAsString())) continue;
                if (locationUuid != null && !locationUuid.isEmpty()
                        && !e.get("location_uuid").getAsString().equalsIgnoreCase(locationUuid)) continue;
                if (!matches(e, "actor.user_uuid", userOf(state, ex.query("user_uuid")), true)) continue;
                if (!matches(e, "actor.user.name", ex.query("user_name"), false)) continue;
                if (!matches(e, "card.card_number", ex.query("card_number"), false)) continue;
                if (!matches(e, "event_message", ex.query("event_message"), false)) continue;
                if (!matches(e, "door.name", ex.query("door_name"), false)) continue;
                if (!inRange(e.get("event_time").getAsString(), ex.query("start_date"), ex.query("end_date"))) continue;
                found.add(e);
            }
            ex.reply(200, page(found, ex));
        });
        registerVideo(router, state);
        return events;
    }

    static void registerVideo(Router router, State state) {
        router.on("api-brirotia", "GET", "v1/customer/{customer-uuid}/brirotia/integration/is_installed", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Customer not found");
                return;
            }
            JsonObject status = new JsonObject();
            status.addProperty("camera_link_offset", 30);
            status.addProperty("is_installed", true);
            ex.reply(200, UsersRoutes.envelope(status, "Integration status fetched successfully"));
        });
        router.on("api-brirotia", "GET", "v1/customer/{customer-uuid}/brirotia/fetch_cameras", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Customer not found");
                return;
            }
            JsonArray cameras = new JsonArray();
            cameras.add(camera("cam-101", "Front Entrance Camera"));
            cameras.add(camera("cam-102", "Server Room Camera"));
            ex.reply(200, UsersRoutes.envelope(cameras, "Cameras fetched successfully"));
        });
    }

    private static JsonObject camera(String id, String name) {
        JsonObject camera = new JsonObject();
        camera.addProperty("brirotia_camera_id", id);
        camera.addProperty("brirotia_location_id", "site-1");
        camera.addProperty("camera_uuid", cameraUuid(id));
        camera.addProperty("name", name);
        return camera;
    }

    /** The camera uuid of a camera id (cam-101: ...000101), as events list their cameras. */
    static String cameraUuid(String cameraId) {
        return "ca0e0000-0000-4000-8000-000000000" + cameraId.substring(4);
    }

    /** A property id is a location's numeric id. */
    private static String locationOfProperty(State state, String propertyId) {
        for (JsonObject location : state.locations.values()) {
            if (location.get("id").getAsString().equals(propertyId)) return location.get("uuid").getAsString();
        }
        return null;
    }

    private static boolean matches(JsonObject event, String path, String wanted, boolean exact) {
        if (wanted == null || wanted.isEmpty()) return true;
        JsonObject at = event;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            if (!at.has(names[i]) || !at.get(names[i]).isJsonObject()) return false;
            at = at.getAsJsonObject(names[i]);
        }
        String last = names[names.length - 1];
        if (!at.has(last) || at.get(last).isJsonNull()) return false;
        String value = at.get(last).getAsString();
        return exact ? value.equalsIgnoreCase(wanted)
                : value.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
    }

    /** A time within the bounds (either may be blank), to the minute; times and bounds as {@link #instant} reads them. */
    static boolean inRange(String at, String start, String end) {
        Instant time = instant(at).truncatedTo(ChronoUnit.MINUTES);
        if (start != null && !start.isEmpty() && time.isBefore(instant(start))) return false;
        return end == null || end.isEmpty() || !time.isAfter(instant(end));
    }

    /** A time bound as the log filters send it ("yyyy-MM-dd HH:mm", UTC; with seconds as the visitor log keeps its times), or an ISO time. */
    private static Instant instant(String bound) {
        try {
            return Instant.parse(bound);
        } catch (DateTimeParseException notIso) {
            return LocalDateTime.parse(bound, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]")).toInstant(ZoneOffset.UTC);
        }
    }

    /** The user of a user location named by its uuid; any other value as it is. */
    private static String userOf(State state, String userLocation) {
        for (JsonObject ul : state.userLocations) {
            if (ul.get("uuid").getAsString().equals(userLocation)) {
                return ul.get("user_uuid").getAsString();
            }
        }
        return userLocation;
    }

    /** Newest first, one page of page_size (default 10) at page (1-based), with the pagination meta. */
    private static JsonObject page(List<JsonObject> found, Router.Exchange ex) {
        found.sort((a, b) -> b.get("event_time").getAsString().compareTo(a.get("event_time").getAsString()));
        int page = Math.max(1, ex.queryInt("page", 1));
        int pageSize = Math.max(1, ex.queryInt("page_size", 10));
        int from = Math.min(found.size(), (page - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject e : found.subList(from, to)) data.add(e);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("from", from + 1);
        pagination.addProperty("page", page);
        pagination.addProperty("pageCount", (found.size() + pageSize - 1) / pageSize);
        pagination.addProperty("pageSize", pageSize);
        pagination.addProperty("rowCount", found.size());
        pagination.addProperty("to", to);
        JsonObject meta = new JsonObject();
        meta.addProperty("message", "Events fetched successfully");
        meta.add("pagination", pagination);
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.add("meta", meta);
        return json;
    }

    /**
     * One event as the access and audit logs read it: at the Mercury location (mercury-events-api)
     * the actor is a USER with the user's name under actor.user, the door and card at the top; at
     * the other locations (events-api) the actor is a PERSON with user_name, the reader's
     * site_location (the door) and the card under event_details. The actor's property_user_id is
     * the id of the user's user location at the event's location. Cameras are the video
     * integration's camera ids that saw the event, listed by their camera uuids.
     */
    private static JsonObject event(State state, int id, String locationUuid, String type, String time, String message,
                                    String doorName, String userUuid, String userName, String cardNumber,
                                    String... cameras) {
        boolean mercury = State.LOCATION_MERCURY.equals(locationUuid);
        JsonObject actor = new JsonObject();
        actor.addProperty("user_uuid", userUuid);
        // the id of the user's user location at the event's location
        for (JsonObject ul : state.userLocationsOf(userUuid)) {
            if (ul.get("location_uuid").getAsString().equals(locationUuid)) actor.add("property_user_id", ul.get("id"));
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(id));
        e.addProperty("location_uuid", locationUuid);
        e.addProperty("event_type", type);
        e.addProperty("event_time", time);
        e.addProperty("created_at", time);
        e.addProperty("event_message", message);
        e.addProperty("event_action", "ACCESS".equals(type) ? "DOOR_ACCESS" : "UPDATE");
        e.add("actor", actor);
        JsonObject door = new JsonObject();
        JsonObject card = new JsonObject();
        card.addProperty("card_number", cardNumber);
        if (mercury) {
            actor.addProperty("type", "USER");
            JsonObject user = new JsonObject();
            user.addProperty("name", userName);
            actor.add("user", user);
            door.addProperty("name", doorName);
            if (doorName != null) e.add("door", door);
            if (cardNumber != null) e.add("card", card);
        } else {
            actor.addProperty("type", "PERSON");
            actor.addProperty("user_name", userName);
            door.addProperty("site_location", doorName);
            JsonObject details = new JsonObject();
            if (doorName != null) details.add("reader", door);
            if (cardNumber != null) details.add("card", card);
            e.add("event_details", details);
        }
        JsonArray uuids = new JsonArray();
        for (String camera : cameras) uuids.add(cameraUuid(camera));
        if (cameras.length > 0) e.add("cameras", uuids);
        return e;
    }
}
