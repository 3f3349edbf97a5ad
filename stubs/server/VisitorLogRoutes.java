package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (not part of the app): the visitor log. On vm-api,
 * {@code GET v1/customer/{customer-uuid}/visitor_log} (every visitor signed in at the customer's
 * locations) and {@code GET v1/visitor_log/me} (the visitors the caller hosted), as
 * PeltaLinService asks for them: narrowed by location_uuid, visitor_uuids, visitor_name,
 * visitor_email and host_name (a text matches any part, ignoring case) and by the check-in and
 * check-out bounds ("yyyy-MM-dd HH:mm", compared as times, as LogsRoutes does), sorted by sign_in_date, paged by page
 * (1-based) and limit. Seeded with three sign-ins at the main location, two hosted by the admin,
 * one for each visitor of the address book that VisitorsRoutes keeps: a visit carries its
 * visitor's uuid, and its name and email as the book holds them.
 */
public final class VisitorLogRoutes {

    private static final String SERVICE = "vm-api";

    private VisitorLogRoutes() {
    }

    static void register(Router router, State state, List<JsonObject> visitors) {
        List<JsonObject> entries = new ArrayList<>();
        entries.add(entry(visitors.get(0), State.ADMIN, "Ada Admin", "2026-12-01 08:30:00", "2026-12-01 11:00:00"));
        entries.add(entry(visitors.get(1), State.MEMBER, "Max Member", "2026-12-02 09:10:00", null));
        entries.add(entry(visitors.get(2), State.ADMIN, "Ada Admin", "2026-12-03 14:05:00", "2026-12-03 16:45:00"));

        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/visitor_log", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Customer not found");
                return;
            }
            ex.reply(200, page(select(entries, visitors, ex, null), ex));
        });
        router.on(SERVICE, "GET", "v1/visitor_log/me", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            ex.reply(200, page(select(entries, visitors, ex, user.get("uuid").getAsString()), ex));
        });
    }

    private static List<JsonObject> select(List<JsonObject> entries, List<JsonObject> book, Router.Exchange ex, String hostUuid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : entries) {
            for (JsonObject v : book) {
                if (!v.get("uuid").equals(e.get("visitor_uuid"))) continue;
                e.add("visitor_name", v.get("name"));
                e.add("visitor_email", v.get("email"));
            }
            if (hostUuid != null && !hostUuid.equals(e.get("host_uuid").getAsString())) continue;
            if (!matches(e, "location_uuid", ex.query("location_uuid"))) continue;
            String visitors = ex.query("visitor_uuids");
            if (visitors != null && !visitors.isEmpty()
                    && !List.of(visitors.split(",")).contains(e.get("visitor_uuid").getAsString())) continue;
            if (!matches(e, "visitor_name", ex.query("visitor_name"))) continue;
            if (!matches(e, "visitor_email", ex.query("visitor_email"))) continue;
            if (!matches(e, "host_name", ex.query("host_name"))) continue;
            if (!inRange(e, "sign_in_date", ex.query("check_in_date_min"), ex.query("check_in_date_max"))) continue;
            if (!inRange(e, "sign_out_date", ex.query("check_out_date_min"), ex.query("check_out_date_max"))) continue;
            found.add(e);
        }
        boolean ascending = "asc".equalsIgnoreCase(ex.query("order_direction"));
        found.sort((a, b) -> (ascending ? 1 : -1)
                * a.get("sign_in_date").getAsString().compareTo(b.get("sign_in_date").getAsString()));
        return found;
    }

    private static boolean matches(JsonObject entry, String name, String wanted) {
        if (wanted == null || wanted.isEmpty()) return true;
        return entry.get(name).getAsString().toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
    }

    /** An entry with no value for a bounded date (a visitor still signed in) is left out. */
    private static boolean inRange(JsonObject entry, String name, String min, String max) {
        boolean bounded = (min != null && !min.isEmpty()) || (max != null && !max.isEmpty());
        if (!bounded) return true;
        if (!entry.has(name) || entry.get(name).isJsonNull()) return false;
        return LogsRoutes.inRange(entry.get(name).getAsString(), min, max);
    }

    private static JsonObject page(List<JsonObject> found, Router.Exchange ex) {
        int page = Math.max(1, ex.queryInt("page", 1));
        int pageSize = Math.max(1, ex.queryInt("limit", 10));
        int from = Math.min(found.size(), (page - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject e : found.subList(from, to)) data.add(e);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("page_size", pageSize);
        pagination.addProperty("row_count", found.size());
        JsonObject meta = new JsonObject();
        meta.addProperty("message", "Visitor logs fetched successfully");
        meta.add("pagination", pagination);
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.add("meta", meta);
        return json;
    }

    private static JsonObject entry(JsonObject visitor, String hostUuid, String hostName,
                                    String signIn, String signOut) {
        JsonObject status = new JsonObject();
        status.addProperty("description", signOut == null ? "Checked in" : "Checked out");
        JsonObject e = new JsonObject();
        e.add("visitor_uuid", visitor.get("uuid"));
        e.add("visitor_name", visitor.get("name"));
        e.add("visitor_email", visitor.get("email"));
        e.addProperty("host_uuid", hostUuid);
        e.addProperty("host_name", hostName);
        e.addProperty("location_uuid", State.LOCATION_MAIN);
        e.addProperty("sign_in_date", signIn);
        e.addProperty("sign_out_date", signOut);
        e.add("invite_status", status);
        return e;
    }
}
