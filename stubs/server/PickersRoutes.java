package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (not part of the app): the lists behind the add-visitor screen's pickers (J31),
 * answered from records this server instance seeds: a location's visitor types (vm-api,
 * visitor.type.SelectVisitorTypeResponse) and tenants (users-api, filtered by name,
 * app.visitor.multiday.SelectTenantListResponse), both in pages sorted by name.
 */
public final class PickersRoutes {

    private PickersRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> visitorTypes = new ArrayList<>();
        for (String[] t : new String[][]{
                {"71517001-0000-4000-8000-000000000001", "Contractor"},
                {"71517001-0000-4000-8000-000000000002", "Delivery"},
                {"71517001-0000-4000-8000-000000000003", "Guest"}}) {
            JsonObject type = new JsonObject();
            type.addProperty("uuid", t[0]);
            type.addProperty("name", t[1]);
            type.addProperty("display_name", t[1]);
            type.addProperty("check_in_flow_uuid", "c4ec7001-0000-4000-8000-000000000001");
            type.addProperty("location_uuid", State.LOCATION_MAIN);
            visitorTypes.add(type);
        }
        List<JsonObject> tenants = new ArrayList<>();
        for (String[] t : new String[][]{
                {"7e4a4701-0000-4000-8000-000000000001", "Acme Shipping"},
                {"7e4a4701-0000-4000-8000-000000000002", "Harbour Legal"},
                {"7e4a4701-0000-4000-8000-000000000003", "Northwind Labs"}}) {
            JsonObject tenant = new JsonObject();
            tenant.addProperty("uuid", t[0]);
            tenant.addProperty("name", t[1]);
            tenant.addProperty("location_uuid", State.LOCATION_MAIN);
            tenants.add(tenant);
        }

        router.on("vm-api", "GET", "v1/location/{location-uuid}/visitor_type/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            page(ex, atLocation(visitorTypes, ex.param("location-uuid"), null), "Visitor types fetched successfully");
        });
        router.on("users-api", "GET", "v1/location/{location-uuid}/tenant/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            page(ex, atLocation(tenants, ex.param("location-uuid"), ex.query("name")), "Tenants fetched successfully");
        });
    }

    private static List<JsonObject> atLocation(List<JsonObject> records, String location, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records) {
            if (!record.get("location_uuid").getAsString().equals(location)) continue;
            if (name != null && !record.get("name").getAsString().toLowerCase(Locale.ROOT)
                    .contains(name.toLowerCase(Locale.ROOT))) continue;
            rows.add(record);
        }
        rows.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
        return rows;
    }

    private static void page(Router.Exchange ex, List<JsonObject> rows, String message) {
        int page = Math.max(1, ex.queryInt("page", 1));
        int pageSize = Math.max(1, ex.queryInt("page_size", 20));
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
        JsonObject json = UsersRoutes.envelope(data, message);
        json.getAsJsonObject("meta").add("pagination", pagination);
        ex.reply(200, json);
    }
}
