package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (not part of the app): PIN lists (J28). On ac-api (and mercury-ac-api),
 * {@code GET v1/user_location/{location-uuid}/card} (one user location's credentials, paged by page
 * and page_size) and {@code GET v1/customer/{customer-uuid}/card} (the customer's credentials,
 * narrowed by user_uuid and location_uuid), as PinListService asks for them (card_type PIN; other
 * credentials pass on to CardsRoutes): narrowed by card_type
 * and by card_status (repeated; none means any). Seeded with three PINs of the admin at the main location: one active, one pending activation, one expired.
 */
public final class PinRoutes {

    private PinRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> pins = new ArrayList<>();
        pins.add(pin(1, "1234", "ACTIVE"));
        pins.add(pin(2, "5678", "PENDING ACTIVATION"));
        pins.add(pin(3, "9012", "EXPIRED"));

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
                    if (location != null && !location.isEmpty() && !location.equals(p.get("location_uuid").getAsString())) continue;
                    found.add(p);
                }
                ex.reply(200, list(found));
            });
        }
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

    private static JsonObject pin(int n, String code, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("uuid", String.format("91900001-0000-4000-8000-%012d", n));
        p.addProperty("id", String.valueOf(n));
        p.addProperty("pin", code);
        p.addProperty("type", "PIN");
        p.addProperty("status", status);
        p.addProperty("user_uuid", State.ADMIN);
        p.addProperty("location_uuid", State.LOCATION_MAIN);
        p.addProperty("start_date", "2026-12-01T00:00:00.000");
        p.addProperty("end_date", "2027-12-01T00:00:00.000");
        return p;
    }
}
