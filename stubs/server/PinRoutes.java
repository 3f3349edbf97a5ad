package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (not part of the app): PIN lists. On ac-api (and mercury-ac-api),
 * {@code GET v1/user_location/{location-uuid}/card} (one user location's credentials, paged by page
 * and page_size) and {@code GET v1/customer/{customer-uuid}/card} (the customer's credentials,
 * narrowed by user_uuid and location_uuid), as PinListService asks for them (card_type PIN; other
 * credentials pass on to CardsRoutes): narrowed by card_type
 * and by card_status (repeated; none means any); the customer's list takes as location_uuid a
 * location's or, as the PIN list sends it, a user location's uuid. Each PIN carries its holder (the
 * user, and the user location as property_user). Seeded with three PINs of the admin at the main location: one active, one pending activation, one expired.
 * The PIN screen (PinFragment): {@code POST v1/user_location/{uuid}/pin/generate} (an unused PIN of pin_length digits),
 * {@code POST v1/user_location/{uuid}/pin} (assign: a user location, or on Mercury the customer with user_uuid in the body),
 * {@code PUT v1/pin/{pin-uuid}} and {@code DELETE v1/pin/{pin-uuid}} (by uuid or id), and on badges-api
 * {@code GET v1/customer/{customer-uuid}/badge_type/{badge-type-uuid}} (one seeded badge type, "Staff").
 */
public final class PinRoutes {

    private PinRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> pins = new ArrayList<>();
        JsonObject admin = null;
        for (JsonObject ul : state.userLocationsOf(State.ADMIN)) {
            if (ul.get("location_uuid").getAsString().equals(State.LOCATION_MAIN)) admin = ul;
        }
        pins.add(owner(pin(1, "1234", "ACTIVE"), state, admin, State.ADMIN));
        pins.add(owner(pin(2, "5678", "PENDING ACTIVATION"), state, admin, State.ADMIN));
        pins.add(owner(pin(3, "9012", "EXPIRED"), state, admin, State.ADMIN));
        for (JsonObject p : pins) update(p, new JsonObject(), state); // the seed's days, stored as a sent day is

        for (String service : new String[] {"ac-api", "mercury-ac-api"}) {
            router.on(service, "GET", "v1/user_location/{location-uuid}/card", ex -> {
                if (!"PIN".equals(ex.query("card_type"))) {
                    ex.pass(); // other credentials: the card routes
                    return;
                }
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject userLocation = null;
                for (JsonObject ul : state.userLocations) {
                    if (ul.get("uuid").getAsString().equals(ex.param("location-uuid"))) userLocation = ul;
                }
                if (userLocation == null) {
                    ex.error(404, "User location not found");
                    return;
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : select(pins, ex)) {
                    if (p.get("user_uuid").equals(userLocation.get("user_uuid"))
                            && p.get("location_uuid").equals(userLocation.get("location_uuid"))) found.add(p);
                }
                int size = ex.queryInt("page_size", 20);
                int from = Math.min(found.size(), (ex.queryInt("page", 1) - 1) * size);
                ex.reply(200, list(found.subList(from, Math.min(found.size(), from + size))));
            });
            router.on(service, "GET", "v1/customer/{customer-uuid}/card", ex -> {
                if (!"PIN".equals(ex.query("card_type"))) {
                    ex.pass(); // other credentials: the card routes
                    return;
                }
                if (AuthRoutes.user(ex, state) == null) return;
                if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                    ex.error(404, "Customer not found");
                    return;
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : select(pins, ex)) {
                    String user = ex.query("user_uuid");
                    String location = ex.query("location_uuid");
                    if (user != null && !user.isEmpty() && !user.equals(p.get("user_uuid").getAsString())) continue;
                    // the PIN list sends its user location's uuid as location_uuid
                    if (location != null && !location.isEmpty() && !location.equals(p.get("location_uuid").getAsString())
                            && !(p.has("property_user") && location.equals(p.getAsJsonObject("property_user").get("uuid").getAsString()))) continue;
                    found.add(p);
                }
                ex.reply(200, list(found));
            });
            router.on(service, "POST", "v1/user_location/{user-location-uuid}/pin/generate", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                int length = ex.jsonBody().has("pin_length") ? ex.jsonBody().get("pin_length").getAsInt() : 4;
                String code;
                int n = 0;
                do {
                    code = String.format("%0" + length + "d", (4821 + 7919 * n++) % (int) Math.pow(10, length));
                } while (byCode(pins, code) != null);
                JsonObject body = new JsonObject();
                body.addProperty("data", code);
                body.add("meta", meta("Pin generated"));
                ex.reply(200, body);
            });
            router.on(service, "POST", "v1/user_location/{user-location-uuid}/pin", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject request = ex.jsonBody();
                String userUuid = null;
                JsonObject userLocation = null;
                for (JsonObject ul : state.userLocations) {
                    if (ul.get("uuid").getAsString().equals(ex.param("user-location-uuid"))) {
                        userUuid = ul.get("user_uuid").getAsString();
                        userLocation = ul;
                    }
                }
                if (userUuid == null && state.customers.containsKey(ex.param("user-location-uuid"))
                        && request.has("user_uuid")) {
                    userUuid = request.get("user_uuid").getAsString();
                }
                if (userUuid == null) {
                    ex.error(404, "User location not found");
                    return;
                }
                String code = request.has("pin") ? request.get("pin").getAsString() : "";
                if (byCode(pins, code) != null) {
                    ex.error(422, "PIN already in use");
                    return;
                }
                JsonObject p = owner(record(pins.size() + 1, code, "ACTIVE"), state, userLocation, userUuid);
                update(p, request, state);
                pins.add(p);
                ex.reply(200, data(p, "PIN assigned"));
            });
            router.on(service, "PUT", "v1/pin/{pin-uuid}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject p = byId(pins, ex.param("pin-uuid"));
                if (p == null) {
                    ex.error(404, "PIN not found");
                    return;
                }
                update(p, ex.jsonBody(), state);
                ex.reply(200, data(p, "PIN updated"));
            });
            router.on(service, "DELETE", "v1/pin/{pin-uuid}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject p = byId(pins, ex.param("pin-uuid"));
                if (p == null) {
                    ex.error(404, "PIN not found");
                    return;
                }
                pins.remove(p);
                ex.reply(200, data(p, "PIN deleted"));
            });
        }
        router.on("badges-api", "GET", "v1/customer/{customer-uuid}/badge_type/{badge-type-uuid}", ex -> {
            if (!BADGE_TYPE.equals(ex.param("badge-type-uuid"))) {
                ex.pass(); // another area's badge types (and the picker's select page)
                return;
            }
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Badge type not found");
                return;
            }
            JsonObject badge = new JsonObject();
            badge.addProperty("uuid", BADGE_TYPE);
            badge.addProperty("name", "Staff");
            badge.addProperty("customer_uuid", ex.param("customer-uuid"));
            JsonObject activation = new JsonObject();
            activation.addProperty("selected", "IMMEDIATELY");
            badge.add("card_activation_settings", activation);
            JsonObject deactivation = new JsonObject();
            deactivation.addProperty("selected", "NEVER_DEACTIVATE");
            badge.add("card_deactivation_settings", deactivation);
            JsonObject vip = new JsonObject();
            vip.addProperty("passback_exempt", "MANUAL");
            vip.addProperty("pin_exempt", "MANUAL");
            badge.add("card_vip_settings", vip);
            ex.reply(200, data(badge, "OK"));
        });
    }

    /** The badge type the stand-in knows (badges-api). */
    public static final String BADGE_TYPE = "ba1d9e00-0000-4000-8000-000000000001";

    private static JsonObject byCode(List<JsonObject> pins, String code) {
        for (JsonObject p : pins) if (p.get("pin").getAsString().equals(code)) return p;
        return null;
    }

    private static JsonObject byId(List<JsonObject> pins, String id) {
        for (JsonObject p : pins) {
            if (p.get("uuid").getAsString().equals(id) || p.get("id").getAsString().equals(id)) return p;
        }
        return null;
    }

    /**
     * Copies the request's date, badge type and exemption fields onto the PIN record (the badge type's name with it);
     * a location PIN's start and end dates, which the PIN screen sends as yyyy/MM/dd, are kept as the start of that
     * day in the location's time zone, written in UTC (the PIN list reads them as UTC and shows them in that zone).
     */
    private static void update(JsonObject p, JsonObject request, State state) {
        for (String key : new String[] {"start_date", "end_date", "activation_time", "deactivation_time",
                "badge_type_uuid", "override_badge_type_settings", "passback_exempt", "is_passback_exempt"}) {
            if (request.has(key)) p.add(key, request.get(key));
        }
        for (String key : new String[] {"start_date", "end_date"}) {
            if (p.has(key) && !p.get(key).isJsonNull() && p.get(key).getAsString().matches("\\d{4}/\\d{2}/\\d{2}")) {
                ZoneId zone = ZoneId.of(state.locations.get(p.get("location_uuid").getAsString()).get("timezone").getAsString());
                p.addProperty(key, LocalDate.parse(p.get(key).getAsString().replace('/', '-')).atStartOfDay(zone)
                        .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
            }
        }
        CardsRoutes.nameBadgeType(p);
    }

    private static JsonObject meta(String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("message", message);
        return meta;
    }

    private static JsonObject data(JsonObject record, String message) {
        JsonObject body = new JsonObject();
        body.add("data", record);
        body.add("meta", meta(message));
        return body;
    }

    private static List<JsonObject> select(List<JsonObject> pins, Router.Exchange ex) {
        List<String> statuses = ex.queryAll("card_status");
        String type = ex.query("card_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : pins) {
            if (type != null && !type.isEmpty() && !type.equals(p.get("type").getAsString())) continue;
            if (!statuses.isEmpty() && !statuses.contains(p.get("status").getAsString())) continue;
            found.add(p);
        }
        return found;
    }

    private static JsonObject list(List<JsonObject> found) {
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        JsonObject meta = new JsonObject();
        meta.addProperty("message", "OK");
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("meta", meta);
        return body;
    }

    /** A PIN's own fields: ids, code, type and status; a new PIN takes the rest from its request. */
    private static JsonObject record(int n, String code, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("uuid", String.format("91900001-0000-4000-8000-%012d", n));
        p.addProperty("id", String.valueOf(n));
        p.addProperty("pin", code);
        p.addProperty("type", "PIN");
        p.addProperty("status", status);
        return p;
    }

    /** A seeded PIN: its record with the seed's days (as the PIN screen sends them), badge type and settings. */
    private static JsonObject pin(int n, String code, String status) {
        JsonObject p = record(n, code, status);
        p.addProperty("start_date", "2026/12/01");
        p.addProperty("end_date", "2027/12/01");
        p.addProperty("badge_type_uuid", BADGE_TYPE);
        p.addProperty("override_badge_type_settings", false);
        p.addProperty("passback_exempt", 0);
        return p;
    }

    /**
     * The PIN's holder as PinFragment reads it: the user (user, on Mercury) and, for a PIN of a
     * user location, that user location with its user (property_user); a Mercury PIN of the
     * customer has no location ("").
     */
    private static JsonObject owner(JsonObject p, State state, JsonObject userLocation, String userUuid) {
        JsonObject user = new JsonObject();
        JsonObject record = state.users.get(userUuid);
        for (String field : new String[] {"id", "uuid", "name", "email", "mobile_phone", "is_registered", "avatar_url"}) {
            if (record != null && record.has(field)) user.add(field, record.get(field));
        }
        p.addProperty("user_uuid", userUuid);
        p.addProperty("location_uuid", userLocation == null ? "" : userLocation.get("location_uuid").getAsString());
        p.add("user", user);
        if (userLocation != null) {
            JsonObject propertyUser = new JsonObject();
            for (String field : new String[] {"id", "uuid", "user_uuid", "location_uuid", "role", "status"}) {
                propertyUser.add(field, userLocation.get(field));
            }
            propertyUser.addProperty("customer_uuid", State.CUSTOMER);
            propertyUser.add("user_id", user.get("id"));
            propertyUser.add("user", user);
            p.add("property_user", propertyUser);
        }
        return p;
    }
}
