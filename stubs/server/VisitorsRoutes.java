package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (not part of the app): the vm-api routes of the visitor screens (upcoming
 * visits, address book and visitor detail; the add-visitor screen's visitor suggestions, the book searched by name), answered from the invitations InvitesRoutes keeps (one upcoming
 * invitation in review is seeded there) and from visitors seeded here. The invitations are narrowed by what the
 * list sends (app.invites.MiraRexFetcher2): location, statuses, leaving_at_from, expected_at_to, host_uuids,
 * tenant_uuid and visitor_type_uuids. Shapes:
 * app.status.model RestrictedUserStatusResponse, InvitationMetaStatusReponse and
 * UpcomingVisitorResponse, app.visitor.model.VisitorAddressBookResponse.
 */
public final class VisitorsRoutes {

    private static final String SERVICE = "vm-api";

    private VisitorsRoutes() {
    }

    /** Returns the address book's visitors, which EditVisitorRoutes edits and the visitor log's visits name. */
    static List<JsonObject> register(Router router, State state, Map<String, JsonObject> invites) {
        List<JsonObject> visitors = new ArrayList<>();
        visitors.add(visitor("Ada Lovelace", "ada@example.com", "Analytical Ltd"));
        visitors.add(visitor("Grace Hopper", "grace@example.com", "Navy"));
        visitors.add(visitor("Alan Turing", "alan@example.com", "Bletchley Park"));
        JsonObject seeded = invitation(state, visitors.get(1), "IN_REVIEW", "In review");
        invites.put(seeded.get("uuid").getAsString(), seeded);

        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/restricted_access_groups/verify/me", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject data = new JsonObject();
            data.addProperty("is_restricted_user", false);
            ex.reply(200, UsersRoutes.envelope(data, "User is not restricted"));
        });
        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/invites/metadata", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject filters = new JsonObject();
            filters.add("statuses", new JsonArray());
            JsonObject data = new JsonObject();
            data.add("allowed_manual_status_changes", new JsonArray());
            data.add("default_filters", filters);
            ex.reply(200, UsersRoutes.envelope(data, "Invitation metadata fetched successfully"));
        });
        for (String route : new String[]{"invites", "invites/me"}) {
            router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/" + route, ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String location = ex.query("location_uuid");
                List<String> statuses = ex.queryAll("status_uuids");
                List<String> types = ex.queryAll("visitor_type_uuids");
                String host = ex.query("host_uuids");
                String tenant = ex.query("tenant_uuid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject invite : invites.values()) {
                    if (!statuses.isEmpty() && !statuses.contains(invite.getAsJsonObject("status").get("uuid").getAsString())) continue;
                    // ended visits (left before leaving_at_from), visits after the filter's day (expected_at_to)
                    if (before(field(invite, "leaving_at"), ex.query("leaving_at_from"))) continue;
                    if (before(ex.query("expected_at_to"), field(invite, "expected_at"))) continue;
                    if (!types.isEmpty() && !types.contains(field(invite, "visitor_type_uuid"))) continue;
                    if (tenant != null && !tenant.isEmpty() && !tenant.equals(field(invite, "tenant_uuid"))) continue;
                    if (host != null && !host.isEmpty() && !hostedBy(invite, List.of(host.split(",")))) continue;
                    if (location == null || !invite.has("location_uuid") || invite.get("location_uuid").isJsonNull()
                            || location.equals(invite.get("location_uuid").getAsString())) rows.add(invite);
                }
                rows.sort((a, b) -> field(a, "expected_at").compareTo(field(b, "expected_at")));
                page(ex, rows, "Invitations fetched successfully");
            });
        }
        router.on(SERVICE, "DELETE", "v1/customer/{customer-uuid}/visitors/{visitor-uuid}",
                ex -> delete(ex, state, visitors, invites));
        router.on(SERVICE, "DELETE", "v1/customer/{customer-uuid}/visitors/me/{visitor-uuid}",
                ex -> delete(ex, state, visitors, invites));
        for (String route : new String[]{"visitors", "me/visitors", "visitors/search", "visitors/me/search"}) {
            router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/" + route, ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String q = ex.query("q");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : visitors) {
                    if (q == null || v.get("name").getAsString().toLowerCase(Locale.ROOT)
                            .contains(q.toLowerCase(Locale.ROOT))) rows.add(v);
                }
                rows.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
                page(ex, rows, "Visitors fetched successfully");
            });
        }
        return visitors;
    }

    /**
     * Deletes a visitor from the address book; with should_cancel_invites its invitations are
     * cancelled too.
     */
    private static void delete(Router.Exchange ex, State state, List<JsonObject> visitors,
                               Map<String, JsonObject> invites) {
        if (AuthRoutes.user(ex, state) == null) return;
        JsonObject visitor = null;
        for (JsonObject v : visitors) if (v.get("uuid").getAsString().equals(ex.param("visitor-uuid"))) visitor = v;
        if (visitor == null) {
            ex.error(404, "Visitor not found");
            return;
        }
        visitors.remove(visitor);
        if ("true".equals(ex.query("should_cancel_invites"))) {
            JsonObject cancelled = new JsonObject();
            cancelled.addProperty("uuid", UUID.nameUUIDFromBytes("CANCELLED".getBytes()).toString());
            cancelled.addProperty("name", "CANCELLED");
            cancelled.addProperty("description", "Cancel");
            for (JsonObject invite : invites.values()) {
                if (invite.has("visitor") && invite.getAsJsonObject("visitor").has("email")
                        && invite.getAsJsonObject("visitor").get("email").equals(visitor.get("email"))) {
                    invite.add("status", cancelled);
                }
            }
        }
        ex.reply(200, UsersRoutes.envelope(visitor, "Visitor deleted successfully"));
    }

    /** A field of the invitation as text, "" when it has none. */
    private static String field(JsonObject invite, String name) {
        return invite.has(name) && !invite.get(name).isJsonNull() ? invite.get(name).getAsString() : "";
    }

    /** Whether time a lies before time b, both ISO times; a blank or unreadable one (as the program may send) bounds nothing. */
    private static boolean before(String a, String b) {
        try {
            return a != null && b != null && Instant.parse(a).isBefore(Instant.parse(b));
        } catch (DateTimeParseException unreadable) {
            return false;
        }
    }

    private static boolean hostedBy(JsonObject invite, List<String> hosts) {
        if (!invite.has("hosts")) return false;
        for (JsonElement h : invite.getAsJsonArray("hosts")) {
            if (hosts.contains(h.getAsJsonObject().get("uuid").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject visitor(String name, String email, String company) {
        JsonObject v = new JsonObject();
        v.addProperty("uuid", UUID.nameUUIDFromBytes(email.getBytes()).toString());
        v.addProperty("name", name);
        v.addProperty("email", email);
        v.addProperty("company", company);
        v.addProperty("mobile", "+15550100");
        v.add("avatar_url", null);
        v.add("license_plate", null);
        return v;
    }

    /** An invitation for tomorrow at the main location, as InvitesRoutes stores one. */
    private static JsonObject invitation(State state, JsonObject visitor, String statusName, String description) {
        JsonObject status = new JsonObject();
        status.addProperty("uuid", UUID.nameUUIDFromBytes(statusName.getBytes()).toString());
        status.addProperty("name", statusName);
        status.addProperty("description", description);
        JsonObject host = new JsonObject();
        host.addProperty("uuid", State.ADMIN);
        JsonObject admin = state.users.get(State.ADMIN);
        host.add("name", admin == null ? null : admin.get("name"));
        JsonArray hosts = new JsonArray();
        hosts.add(host);
        long tomorrow = System.currentTimeMillis() + 24L * 3600 * 1000;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JsonObject invite = new JsonObject();
        invite.addProperty("uuid", UUID.nameUUIDFromBytes(("invite-" + visitor.get("email").getAsString()).getBytes()).toString());
        invite.addProperty("customer_uuid", State.CUSTOMER);
        invite.addProperty("location_uuid", State.LOCATION_MAIN);
        invite.addProperty("expected_at", format.format(new java.util.Date(tomorrow)));
        invite.addProperty("leaving_at", format.format(new java.util.Date(tomorrow + 2L * 3600 * 1000)));
        invite.add("hosts", hosts);
        invite.add("visitor", visitor);
        invite.add("status", status);
        invite.addProperty("notes", "");
        invite.addProperty("is_qr_code_available", false);
        return invite;
    }

    private static void page(Router.Exchange ex, List<JsonObject> rows, String message) {
        int page = Math.max(1, ex.queryInt("page", 1));
        int pageSize = Math.max(1, ex.queryInt("page_size", 10));
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) data.add(row);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("from", from + 1);
        pagination.addProperty("to", to);
        pagination.addProperty("page", page);
        pagination.addProperty("page_size", pageSize);
        pagination.addProperty("page_count", (rows.size() + pageSize - 1) / pageSize);
        pagination.addProperty("row_count", rows.size());
        pagination.addProperty("order", "asc");
        pagination.addProperty("order_by", "name");
        JsonObject json = UsersRoutes.envelope(data, message);
        json.getAsJsonObject("meta").add("pagination", pagination);
        ex.reply(200, json);
    }
}
