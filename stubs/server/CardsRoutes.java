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
 */
public final class CardsRoutes {

    private CardsRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject ul : state.userLocations) {
            cards.add(card(cards.size() + 1, ul, "KEYCARD", "ACTIVE"));
            cards.add(card(cards.size() + 1, ul, "MOBILE", "INACTIVE"));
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
                ex.reply(200, UsersRoutes.envelope(new JsonObject(), "Card deleted successfully"));
            });
        }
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

    private static JsonObject card(int n, JsonObject ul, String type, String status) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(7000 + n));
        c.addProperty("uuid", "ca7d0000-0000-4000-8000-" + String.format("%012d", n));
        c.addProperty("card_number", String.format("%08d", 40000000 + n));
        c.addProperty("type", type);
        c.addProperty("status", status);
        c.addProperty("user_uuid", ul.get("user_uuid").getAsString());
        c.addProperty("user_location_uuid", ul.get("uuid").getAsString());
        c.addProperty("location_uuid", ul.get("location_uuid").getAsString());
        c.addProperty("customer_uuid", State.CUSTOMER);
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
