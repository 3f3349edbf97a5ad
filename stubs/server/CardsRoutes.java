package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (not part of the app): the card list calls of
 * io.alsavel.admin.cardList.service.CardListService on ac-api and mercury-ac-api. The card
 * statuses (among them LOST, which Deactivate sets, as "Inactive", the card row's name for it) and types
 * (v1/static/card_status.json, card_types.json), the cards of a user location
 * (v1/user_location/{ul}/card, filtered by card_status, card_type and card_number) or of a
 * customer (v1/customer/{c}/card, by user_uuid, card_status, card_type), both ordered by order_by and order, as
 * times: seeded cards were created in their order, a new card now (updated_at: a new, edited, deactivated or
 * activated card now), and deleting a card
 * (DELETE v1/card/{id}, by id or uuid). Seed: one keycard and one mobile card per user location.
 * The card screen (add/edit): a location's card sets (v1/location/{l}/cardset), a new card of
 * a user location (POST v1/user_location/{ul}/card; a mobile key takes a HID_MOBILE_KEY licence
 * of the customer), an edited card (PUT v1/card/{id or uuid}), each kept with its badge type's
 * name, and on badges-api the customer's badge types (one seeded, "Employee": activate
 * immediately, never expire), by uuid or a page by name.
 * Clearing a card's anti-passback (PUT v1/card/{id or uuid}/apb/clear; on Mercury at the body's
 * location_uuid, the card's location or customer) sets its apb_state (seeded IN) to NONE.
 * Mercury (mercury-ac-api): the customer's global settings (card-format selection on) and card
 * formats (seeded: one PHYSICAL, one MOBILE), the customer's cards of a card number, a new card of
 * a type (POST v2/customer/{c}/card/{type}: at the user's Mercury location; a new or edited card
 * keeps its format as card_format),
 * and a card deactivated (status LOST) or activated (ACTIVE) by uuid. Each card lists its location
 * in card_locations. On hid-ma-api, resending a card's invitation (POST v1/invitation/{id}/resend)
 * counts the resend on the invitation; seeded: the admin's mobile key at Harbour Tower, pending
 * activation with an invitation.
 */
public final class CardsRoutes {

    private CardsRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject ul : state.userLocations) {
            cards.add(card(state, next(cards), ul, "KEYCARD", "ACTIVE"));
            cards.add(card(state, next(cards), ul, "MOBILE", "INACTIVE"));
        }
        for (JsonObject c : cards) {
            if (!c.get("user_uuid").getAsString().equals(State.ADMIN) || !c.get("location_uuid").getAsString().equals(State.LOCATION_TOWER)
                    || !"MOBILE".equals(c.get("type").getAsString())) continue;
            JsonObject invitation = new JsonObject();
            invitation.addProperty("id", INVITATION);
            invitation.addProperty("invitation_code", "HT7K-4QZP-92MX-LC3D");
            invitation.addProperty("status", "PENDING");
            invitation.addProperty("expiration_date", "2026-12-31T00:00:00.000Z");
            invitation.addProperty("resend_count", 0);
            c.add("invitation", invitation);
            c.addProperty("status", "PENDING_ACTIVATION");
        }
        // the customer's card formats (Mercury)
        List<JsonObject> formats = new ArrayList<>();
        formats.add(format("f0a70000-0000-4000-8000-000000000001", "HID H10301 26-bit", "PHYSICAL", 1, "H10301", 8, 16, 26));
        formats.add(format("f0a70000-0000-4000-8000-000000000002", "HID Mobile 26-bit", "MOBILE", 2, "MOBILE26", 8, 16, 26));
        for (String service : new String[] {"ac-api", "mercury-ac-api"}) {
            router.on(service, "GET", "v1/static/card_status.json", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonArray list = new JsonArray();
                list.add(label("Active", "ACTIVE", true));
                list.add(label("In Active", "INACTIVE", true));
                list.add(label("Inactive", "LOST", true));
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
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : cards) {
                    if (!c.get("user_location_uuid").getAsString().equals(ul) || !matches(ex, c)) continue;
                    if (number != null && !number.isEmpty() && !c.get("card_number").getAsString().contains(number)) continue;
                    found.add(c);
                }
                ex.reply(200, list(ordered(ex, found)));
            });
            router.on(service, "GET", "v1/customer/{customer-uuid}/card", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String user = ex.query("user_uuid");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : cards) {
                    if (!c.get("customer_uuid").getAsString().equals(ex.param("customer-uuid")) || !matches(ex, c)) continue;
                    if (user != null && !user.isEmpty() && !c.get("user_uuid").getAsString().equals(user)) continue;
                    found.add(c);
                }
                ex.reply(200, list(ordered(ex, found)));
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
                        c.addProperty("updated_at", State.now());
                        nameBadgeType(c);
                        nameFormat(c, formats);
                        ex.reply(200, UsersRoutes.envelope(c, "Card updated successfully"));
                        return;
                    }
                }
                ex.error(404, "Card not found");
            });
            // Anti-passback cleared: the location request by id, the Mercury request by uuid at a location (or the customer)
            router.on(service, "PUT", "v1/card/{card-id}/apb/clear", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String id = ex.param("card-id");
                JsonObject body = ex.jsonBody();
                String at = body.has("location_uuid") ? body.get("location_uuid").getAsString() : "";
                for (JsonObject c : cards) {
                    if (!c.get("id").getAsString().equals(id) && !c.get("uuid").getAsString().equals(id)) continue;
                    if (!at.isEmpty() && !at.equals(c.get("location_uuid").getAsString()) && !at.equals(c.get("customer_uuid").getAsString())) break;
                    c.addProperty("apb_state", "NONE");
                    ex.reply(200, UsersRoutes.envelope(new JsonObject(), "Anti-passback cleared successfully"));
                    return;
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
                if ("MOBILE".equals(type) && !takeMobileLicence(ex, state, state.customerOf(ul))) return;
                JsonObject c = card(state, next(cards), ul, type, "ACTIVE");
                c.addProperty("created_at", State.now());
                c.addProperty("updated_at", c.get("created_at").getAsString());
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
        // Mercury: the customer's card-format settings
        router.on("mercury-ac-api", "GET", "v1/customer/{customer-uuid}/global_settings", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String customer = ex.param("customer-uuid");
            if (!state.customers.containsKey(customer)) {
                ex.error(404, "Customer not found");
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("uuid", "9105e770-0000-4000-8000-" + customer.substring(customer.length() - 12));
            data.addProperty("customer_uuid", customer);
            JsonObject settings = new JsonObject();
            settings.addProperty("card_format_selection", formats.stream().anyMatch(f -> f.get("customer_uuid").getAsString().equals(customer)));
            settings.addProperty("card_format_enforcement", false);
            data.add("settings", settings);
            ex.reply(200, UsersRoutes.envelope(data, "Global settings fetched successfully"));
        });
        router.on("mercury-ac-api", "GET", "v1/customer/{customer-uuid}/card_format/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonArray list = new JsonArray();
            for (JsonObject f : formats) {
                if (f.get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) list.add(f);
            }
            ex.reply(200, UsersRoutes.envelope(list, "Card formats fetched successfully"));
        });
        // The customer's cards that carry a card number (a new card's number checked before it is sent)
        router.on("mercury-ac-api", "GET", "v1/support/customer/{customer-uuid}/get_card_by_card_number", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonArray list = new JsonArray();
            for (JsonObject c : cards) {
                if (!c.get("customer_uuid").getAsString().equals(ex.param("customer-uuid")) || !c.get("card_number").getAsString().equals(ex.query("card_number"))) continue;
                JsonObject found = new JsonObject();
                found.addProperty("uuid", c.get("uuid").getAsString());
                found.addProperty("card_number", c.get("card_number").getAsString());
                found.addProperty("card_pkey_in_mercury", c.get("id").getAsString());
                found.addProperty("customer_uuid", c.get("customer_uuid").getAsString());
                found.addProperty("status", c.get("status").getAsString());
                found.addProperty("type", c.get("type").getAsString());
                found.addProperty("user_uuid", c.get("user_uuid").getAsString());
                found.addProperty("user_name", state.users.get(c.get("user_uuid").getAsString()).get("name").getAsString());
                JsonObject format = c.has("card_format") ? c.getAsJsonObject("card_format") : null;
                found.addProperty("card_format_uuid", format == null ? "" : format.get("uuid").getAsString());
                found.addProperty("card_format_name", format == null ? "" : format.get("name").getAsString());
                list.add(found);
            }
            ex.reply(200, UsersRoutes.envelope(list, "Cards fetched successfully"));
        });
        // A new card of a type for a user of the customer, at the user's Mercury location
        router.on("mercury-ac-api", "POST", "v2/customer/{customer-uuid}/card/{card-type}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String customer = ex.param("customer-uuid");
            JsonObject body = ex.jsonBody();
            String user = body.has("user_uuid") ? body.get("user_uuid").getAsString() : "";
            JsonObject ul = null;
            for (JsonObject u : state.userLocationsOf(user)) {
                if (state.customerOf(u).equals(customer)
                        && "MERCURY".equals(state.locations.get(u.get("location_uuid").getAsString()).get("hardware_provider").getAsString())) ul = u;
            }
            if (ul == null) {
                ex.error(404, "User has no Mercury location of this customer");
                return;
            }
            String type = ex.param("card-type").toUpperCase();
            if ("MOBILE".equals(type) && !takeMobileLicence(ex, state, customer)) return;
            JsonObject c = card(state, next(cards), ul, type, "ACTIVE");
            c.addProperty("created_at", State.now());
            c.addProperty("updated_at", c.get("created_at").getAsString());
            if (body.has("card_number") && body.get("card_number").isJsonPrimitive()) c.addProperty("card_number", body.get("card_number").getAsString());
            for (String key : new String[] {"activation_time", "deactivation_time", "is_passback_exempt", "is_pin_exempt", "badge_type_uuid",
                    "override_badge_type_settings", "card_format_uuid", "facility_code"}) {
                if (body.has(key)) c.add(key, body.get(key));
            }
            nameBadgeType(c);
            nameFormat(c, formats);
            cards.add(c);
            ex.reply(200, UsersRoutes.envelope(c, "Card created successfully"));
        });
        // A card of the customer deactivated (LOST) or activated again, by uuid
        for (String[] action : new String[][] {{"deactivate", "LOST", "Card deactivated successfully"}, {"activate", "ACTIVE", "Card activated successfully"}}) {
            router.on("mercury-ac-api", "PUT", "v1/customer/{customer-uuid}/card/{card-uuid}/" + action[0], ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                for (JsonObject c : cards) {
                    if (c.get("uuid").getAsString().equals(ex.param("card-uuid")) && c.get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) {
                        c.addProperty("status", action[1]);
                        c.addProperty("updated_at", State.now());
                        ex.reply(200, UsersRoutes.envelope(c, action[2]));
                        return;
                    }
                }
                ex.error(404, "Card not found");
            });
        }
        // hid-ma-api: a mobile key's invitation sent again
        router.on("hid-ma-api", "POST", "v1/invitation/{invitation-id}/resend", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            for (JsonObject c : cards) {
                JsonObject invitation = c.has("invitation") ? c.getAsJsonObject("invitation") : null;
                if (invitation != null && invitation.get("id").getAsString().equals(ex.param("invitation-id"))) {
                    invitation.addProperty("resend_count", invitation.get("resend_count").getAsInt() + 1);
                    invitation.addProperty("resent_at", State.now());
                    ex.reply(200, UsersRoutes.envelope(new JsonObject(), "Invitation resent successfully"));
                    return;
                }
            }
            ex.error(404, "Invitation not found");
        });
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
    static final String INVITATION = "1a417e00-0000-4000-8000-000000000001";

    /** Takes one of the customer's HID_MOBILE_KEY licences; false (403 answered) when none is left. */
    private static boolean takeMobileLicence(Router.Exchange ex, State state, String customer) {
        JsonObject licence = state.customers.get(customer).getAsJsonObject("licences").getAsJsonObject("HID_MOBILE_KEY");
        int used = licence.get("used").getAsInt();
        if (used >= licence.get("limit").getAsInt()) {
            ex.error(403, "No mobile key licence available");
            return false;
        }
        licence.addProperty("used", used + 1);
        return true;
    }

    /** A card format of the customer (facility code checked, offset 0). */
    private static JsonObject format(String uuid, String name, String category, int number, String code, int fcBits, int idBits, int bits) {
        JsonObject f = new JsonObject();
        f.addProperty("uuid", uuid);
        f.addProperty("customer_uuid", State.CUSTOMER);
        f.addProperty("name", name);
        f.addProperty("description", name);
        f.addProperty("category", category);
        f.addProperty("card_format_number", number);
        f.addProperty("card_format_code", code);
        f.addProperty("facility_code", 0);
        f.addProperty("is_corporate_card", false);
        f.addProperty("is_facility_code_check_suppress", false);
        f.addProperty("offset", "0");
        f.addProperty("total_card_bits", bits);
        f.addProperty("total_cardholder_id_bits", idBits);
        f.addProperty("total_facility_code_bits", fcBits);
        f.addProperty("total_issue_code_bits", 0);
        return f;
    }

    /** Stores with a card's or PIN's badge_type_uuid the name of that badge type (badge_type_name; "" for none). */
    static void nameBadgeType(JsonObject record) {
        String uuid = record.has("badge_type_uuid") && !record.get("badge_type_uuid").isJsonNull() ? record.get("badge_type_uuid").getAsString() : "";
        record.addProperty("badge_type_name", PinRoutes.BADGE_TYPE.equals(uuid) ? "Staff" : BADGE_EMPLOYEE.equals(uuid) ? "Employee" : "");
    }

    /** Stores with a card's card_format_uuid that card format (card_format; none for none). */
    private static void nameFormat(JsonObject card, List<JsonObject> formats) {
        card.remove("card_format");
        for (JsonObject f : formats) {
            if (f.get("uuid").equals(card.get("card_format_uuid"))) card.add("card_format", f);
        }
    }

    /** The card_status and card_type filters: an empty list lets every card through. */
    private static boolean matches(Router.Exchange ex, JsonObject c) {
        List<String> statuses = ex.queryAll("card_status");
        List<String> types = ex.queryAll("card_type");
        return (statuses.isEmpty() || statuses.contains(c.get("status").getAsString()))
                && (types.isEmpty() || types.contains(c.get("type").getAsString()));
    }

    /** The cards ordered by order_by and order (asc or desc), compared as times; as found when no order_by is asked. */
    private static JsonArray ordered(Router.Exchange ex, List<JsonObject> found) {
        String by = ex.query("order_by");
        if (by != null && !by.isEmpty()) {
            Comparator<JsonObject> order = Comparator.comparing(c -> Instant.parse(c.get(by).getAsString()));
            found.sort("desc".equalsIgnoreCase(ex.query("order")) ? order.reversed() : order);
        }
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        return data;
    }

    private static JsonObject list(JsonArray data) {
        return UsersRoutes.envelope(data, "Cards fetched successfully");
    }

    /** The number after the highest card's, so a card added after a delete takes no other card's id, uuid or number. */
    private static int next(List<JsonObject> cards) {
        return cards.stream().mapToInt(c -> c.get("id").getAsInt() - 7000).max().orElse(0) + 1;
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
        c.addProperty("created_at", Instant.parse("2026-01-05T09:00:00Z").plusSeconds(n).toString());
        c.addProperty("updated_at", "2026-01-05T09:00:00Z");
        c.addProperty("apb_state", "IN");
        JsonObject at = new JsonObject();
        at.addProperty("uuid", "ca710000-0000-4000-8000-" + String.format("%012d", n));
        at.addProperty("location_uuid", ul.get("location_uuid").getAsString());
        at.addProperty("card_uuid", c.get("uuid").getAsString());
        JsonArray locations = new JsonArray();
        locations.add(at);
        c.add("card_locations", locations);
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
