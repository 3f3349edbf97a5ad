package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server (not part of the app): authorization-api custom roles.
 * GET v1/customer/{c}/role/search lists a customer's roles (app.rolepolicy.NorriRoResponse,
 * NorriRoService); POST v1/role/search with {customer_uuid, location_uuids}
 * (model.customrole.CustomRoleRequestModel, policy2.ApiCall) answers the caller's roles with their
 * policies at those locations (model.customrole.CustomRoleResponseModel).
 */
public final class RolesRoutes {

    private static final String SERVICE = "authorization-api";

    private RolesRoutes() {
    }

    static void register(Router router, State state) {
        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/role/search", ex -> {
            if (AuthRoutes.user(ex, state) != null) search(ex, ex.param("customer-uuid"), state);
        });
        router.on(SERVICE, "POST", "v1/role/search", ex -> policies(ex, state));
    }

    private static void search(Router.Exchange ex, String customer, State state) {
        String name = ex.query("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject role : state.roles.values()) {
            if (!role.get("customer_uuid").getAsString().equals(customer)) continue;
            if (name != null && !role.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            rows.add(role);
        }
        String orderBy = ex.query("order_by") == null ? "name" : ex.query("order_by");
        String order = ex.query("order") == null ? "ASC" : ex.query("order");
        Comparator<JsonObject> byField = Comparator.comparing(r -> r.has(orderBy) ? r.get(orderBy).getAsString() : "");
        rows.sort("DESC".equalsIgnoreCase(order) ? byField.reversed() : byField);
        int page = Math.max(1, ex.queryInt("page", 1));
        int pageSize = Math.max(1, ex.queryInt("page_size", 50));
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject role : rows.subList(from, to)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"uuid", "name", "description", "is_default", "role_hierarchy"}) row.add(field, role.get(field));
            data.add(row);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("from", from + 1);
        pagination.addProperty("to", to);
        pagination.addProperty("order", order);
        pagination.addProperty("order_by", orderBy);
        pagination.addProperty("page", page);
        pagination.addProperty("page_size", pageSize);
        pagination.addProperty("page_count", (rows.size() + pageSize - 1) / pageSize);
        pagination.addProperty("row_count", rows.size());
        JsonObject json = UsersRoutes.envelope(data, "Roles fetched successfully");
        json.getAsJsonObject("meta").add("pagination", pagination);
        ex.reply(200, json);
    }

    private static void policies(Router.Exchange ex, State state) {
        JsonObject user = AuthRoutes.user(ex, state);
        if (user == null) return;
        JsonObject body = ex.jsonBody();
        List<String> asked = new ArrayList<>();
        JsonElement ids = body.get("location_uuids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) asked.add(id.getAsString());
        }
        // one entry per role, with the asked locations where the caller holds it
        Map<String, JsonArray> locationsByRole = new LinkedHashMap<>();
        for (JsonObject ul : state.userLocationsOf(user.get("uuid").getAsString())) {
            String location = ul.get("location_uuid").getAsString();
            if (asked.contains(location)) {
                locationsByRole.computeIfAbsent(ul.get("role_uuid").getAsString(), k -> new JsonArray()).add(location);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : locationsByRole.entrySet()) {
            JsonObject role = state.roles.get(entry.getKey());
            JsonObject model = new JsonObject();
            for (String field : new String[]{"uuid", "customer_uuid", "name", "role_hierarchy", "policy"}) model.add(field, role.get(field));
            model.add("location_uuids", entry.getValue());
            data.add(model);
        }
        ex.reply(200, UsersRoutes.envelope(data, "Policies fetched successfully"));
    }
}
