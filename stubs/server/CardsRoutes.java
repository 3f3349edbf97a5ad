package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (not part of the app): the card list calls (J27) of
 * io.alsavel.admin.cardList.service.CardListService on ac-api and mercury-ac-api. The card
 * statuses and types (v1/static/card_status.json, card_types.json), the cards of a user location
 * (v1/user_location/{ul}/card, filtered by card_status, card_type and card_number) or of a
 * customer (v1/customer/{c}/card, by user_uuid, card_status, card_type), and deleting a card
 * (DELETE v1/card/{id}, by id or uuid). Seed: one keycard and one mobile card per user location.
 * The card screen (J27 add/edit): a location's card sets (v1/location/{l}/cardset), a new card of
 * a user location (POST v1/user_location/{ul}/card; a mobile key takes a HID_MOBILE_KEY licence
 * of the customer), an edited card (PUT v1/card/{id or uuid}), each kept with its badge type's
 * name, and on badges-api the customer's badge types (one seeded, "Employee": activate
 * immediately, never expire), by uuid or a page by name.
 */
public final class CardsRoutes {

    private CardsRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject ul : state.userLocations) {
            cards.add(card(state, cards.size() + 1, ul, "KEYCARD", "ACTIVE"));
            cards.add(card(state, cards.size() + 1, ul, "MOBILE", "INACTIVE"));
        }
        for (String service : new String[] {"ac-api", "mercury-ac-api"}) {
            router.on(service, "GET", "v1/static/card_status.json", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonArray list = new JsonArray();
                list.add(label("Active", "ACTIVE", true));
                list.add(label("In Active", "INACTIVE", true));
                list.add(label("Deleted", "DELETED", false));
                ex.reply(200, list);
            });
            router.on(service, "GET", "v1/static/card_types.json", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonArray list = new JsonArray();
                list.add(label("Keycard", "KEYCARD", true));
                list.add(label("Mobile", "MOBILE", true));
                ex.reply(200, list);
            });
            router.on(service, "GET", "v1/user_location/{location-uuid}/card", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String ul = ex.param("location-uuid");
                String number = ex.query("card_number");
                JsonArray data = new JsonArray();
                for (JsonObject c : cards) {
                    if (!c.get("user_location_uuid").getAsString().equals(ul) || !matches(ex, c)) continue;
                    if (number != null && !number.isEmpty() && !c.get("card_number").getAsString().contains(number)) continue;
                    data.add(c);
                }
                ex.reply(200, list(data));
            });
            router.on(service, "GET", "v1/customer/{customer-uuid}/card", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String user = ex.query("user_uuid");
                JsonArray data = new JsonArray();
                for (JsonObject c : cards) {
                    if (!c.get("customer_uuid").getAsString().equals(ex.param("customer-uuid")) || !matches(ex, c)) continue;
                    if (user != null && !user.isEmpty() && !c.get("user_uuid").getAsString().equals(user)) continue;
                    data.add(c);
                }
                ex.reply(200, list(data));
            });
            router.on(service, "DELETE", "v1/card/{card-id}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String id = ex.param("card-id");
                JsonObject found = null;
                for (JsonObject c : cards) {
                    if (c.get("id").getAsString().equals(id) || c.get("uuid").getAsString().equals(id)) found = c;
                }
                if (found == null) {
                    ex.error(404, "Card not found");
                    return;
                }
                cards.remove(found);
                // the request's card id is echoed as data.input.params.card_id
                JsonObject params = new JsonObject();
                params.addProperty("card_id", id);
                JsonObject input = new JsonObject();
                input.add("params", params);
                JsonObject data = new JsonObject();
                data.add("input", input);
                ex.reply(200, UsersRoutes.envelope(data, "Card deleted successfully"));
            });
            // An edited card (the location request by id, the Mercury request by uuid)
            router.on(service, "PUT", "v1/card/{card-id}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String id = ex.param("card-id");
                for (JsonObject c : cards) {
                    if (c.get("id").getAsString().equals(id) || c.get("uuid").getAsString().equals(id)) {
                        JsonObject body = ex.jsonBody();
                        for (String key : body.keySet()) c.add(key, body.get(key));
                        nameBadgeType(c);
                        ex.reply(200, UsersRoutes.envelope(c, "Card updated successfully"));
                        return;
                    }
                }
                ex.error(404, "Card not found");
            });
            router.on(service, "GET", "v1/location/{location-uuid}/cardset", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonArray sets = new JsonArray();
                if (state.locations.containsKey(ex.param("location-uuid"))) {
                    JsonObject set = new JsonObject();
                    set.addProperty("id", "cs-" + ex.param("location-uuid"));
                    set.addProperty("name", "Standard 26-bit");
                    set.addProperty("type", "KEYCARD");
                    set.addProperty("location_uuid", ex.param("location-uuid"));
                    set.addProperty("description", "");
                    set.addProperty("facility_code", "");
                    set.addProperty("filepath", "");
                    set.addProperty("property_id", "");
                    sets.add(set);
                }
                ex.reply(200, UsersRoutes.envelope(sets, "Card sets fetched successfully"));
            });
            // A new card of a user location; a mobile key takes one of the customer's
            // HID_MOBILE_KEY licences and is refused when none is left.
            router.on(service, "POST", "v1/user_location/{location-uuid}/card", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject ul = null;
                for (JsonObject u : state.userLocations) {
                    if (u.get("uuid").getAsString().equals(ex.param("location-uuid"))) ul = u;
                }
                if (ul == null) {
                    ex.error(404, "User location not found");
                    return;
                }
                JsonObject body = ex.jsonBody();
                String type = body.get("type").getAsString().toUpperCase();
                if ("MOBILE".equals(type)) {
                    JsonObject licence = state.customers.get(state.customerOf(ul)).getAsJsonObject("licences").getAsJsonObject("HID_MOBILE_KEY");
                    int used = licence.get("used").getAsInt();
                    if (used >= licence.get("limit").getAsInt()) {
                        ex.error(403, "No mobile key licence available");
                        return;
                    }
                    licence.addProperty("used", used + 1);
                }
                JsonObject c = card(state, cards.size() + 1, ul, type, "ACTIVE");
                if (body.has("card_number") && !body.get("card_number").isJsonNull()) c.add("card_number", body.get("card_number"));
                for (String key : new String[] {"card_set_id", "start_date", "end_date", "passback_exempt", "pin_exempt", "badge_type_uuid",
                        "override_badge_type_settings"}) {
                    if (body.has(key)) c.add(key, body.get(key));
                }
                nameBadgeType(c);
                cards.add(c);
                ex.reply(200, UsersRoutes.envelope(c, "Card created successfully"));
            });
        }
        // badges-api: the customer's badge types (one seeded), one by uuid or a page by name
        JsonObject badge = new JsonObject();
        badge.addProperty("uuid", BADGE_EMPLOYEE);
        badge.addProperty("name", "Employee");
        badge.addProperty("customer_uuid", State.CUSTOMER);
        JsonObject activation = new JsonObject();
        activation.addProperty("selected", "IMMEDIATELY");
        badge.add("card_activation_settings", activation);
        JsonObject deactivation = new JsonObject();
        deactivation.addProperty("selected", "NEVER_DEACTIVATE");
        badge.add("card_deactivation_settings", deactivation);
        router.on("badges-api", "GET", "v1/customer/{customer-uuid}/badge_type/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonArray list = new JsonArray();
            String name = ex.query("badge_type_name");
            if (State.CUSTOMER.equals(ex.param("customer-uuid"))
                    && (name == null || "Employee".toLowerCase().contains(name.toLowerCase()))) list.add(badge);
            JsonObject pagination = new JsonObject();
            pagination.addProperty("page", ex.queryInt("page", 1));
            pagination.addProperty("page_count", 1);
            pagination.addProperty("row_count", list.size());
            JsonObject meta = new JsonObject();
            meta.addProperty("message", "Badge types fetched successfully");
            meta.add("pagination", pagination);
            JsonObject reply = new JsonObject();
            reply.add("data", list);
            reply.add("meta", meta);
            ex.reply(200, reply);
        });
        router.on("badges-api", "GET", "v1/customer/{customer-uuid}/badge_type/{badge-type-uuid}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!State.CUSTOMER.equals(ex.param("customer-uuid")) || !BADGE_EMPLOYEE.equals(ex.param("badge-type-uuid"))) {
                ex.error(404, "Badge type not found");
                return;
            }
            ex.reply(200, UsersRoutes.envelope(badge, "Badge type fetched successfully"));
        });
    }

    static final String BADGE_EMPLOYEE = "bad9e000-0000-4000-8000-000000000001";

    /** Stores with a card's or PIN's badge_type_uuid the name of that badge type (badge_type_name; "" for none). */
    static void nameBadgeType(JsonObject record) {
        String uuid = record.has("badge_type_uuid") && !record.get("badge_type_uuid").isJsonNull() ? record.get("badge_type_uuid").getAsString() : "";
        record.addProperty("badge_type_name", PinRoutes.BADGE_TYPE.equals(uuid) ? "Staff" : BADGE_EMPLOYEE.equals(uuid) ? "Employee" : "");
    }

    /** The card_status and card_type filters: an empty list lets every card through. */
    private static boolean matches(Router.Exchange ex, JsonObject c) {
        List<String> statuses = ex.queryAll("card_status");
        List<String> types = ex.queryAll("card_type");
        return (statuses.isEmpty() || statuses.contains(c.get("status").getAsString()))
                && (types.isEmpty() || types.contains(c.get("type").getAsString()));
    }

    private static JsonObject list(JsonArray data) {
        return UsersRoutes.envelope(data, "Cards fetched successfully");
    }

    private static JsonObject card(State state, int n, JsonObject ul, String type, String status) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(7000 + n));
        c.addProperty("uuid", "ca7d0000-0000-4000-8000-" + String.format("%012d", n));
        c.addProperty("card_number", String.format("%08d", 40000000 + n));
        c.addProperty("type", type);
        c.addProperty("status", status);
        c.addProperty("user_uuid", ul.get("user_uuid").getAsString());
        c.addProperty("user_location_uuid", ul.get("uuid").getAsString());
        c.addProperty("location_uuid", ul.get("location_uuid").getAsString());
        c.addProperty("customer_uuid", state.customerOf(ul));
        c.addProperty("updated_at", "2026-01-05T09:00:00Z");
        return c;
    }

    private static JsonObject label(String label, String value, boolean uiFilter) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        o.addProperty("tooltip", "");
        o.addProperty("ui_filter", uiFilter);
        return o;
    }
}
