package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server (not part of the app): users-api routes of the start chain and the profile.
 * Shapes: user.UserResponse / UserModel (v1/user/me), app.model.UserDetailInfo with
 * app.directory2.UserDetail and LocationData (user detail), app.building.model.LocationEntity with
 * io.alsavel.core.user.model.UserInfo and LocationProperty (v2/user/me/locations).
 */
public final class UsersRoutes {

    private static final String SERVICE = "users-api";

    private UsersRoutes() {
    }

    static void register(Router router, State state) {
        router.on(SERVICE, "GET", "v1/user/me", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user != null) ex.reply(200, envelope(me(user, state), "User fetched successfully"));
        });
        router.on(SERVICE, "PUT", "v1/user/me", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject body = ex.jsonBody();
            for (String field : new String[]{"name", "email", "mobile_phone"}) {
                JsonElement value = body.get(field);
                if (value != null && !value.isJsonNull()) user.addProperty(field, value.getAsString());
            }
            user.addProperty("updated_at", State.now());
            ex.reply(200, envelope(me(user, state), "User updated successfully"));
        });
        router.on(SERVICE, "GET", "v1/customer/{customer-id}/user/{user-uuid}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject user = state.users.get(ex.param("user-uuid"));
            if (user == null || !user.get("customer_uuid").getAsString().equals(ex.param("customer-id"))) {
                ex.error(404, "User not found");
                return;
            }
            ex.reply(200, envelope(detail(user, state), "User fetched successfully"));
        });
        router.on(SERVICE, "GET", "v2/user/me/locations", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user != null) myLocations(ex, user, state);
        });
        // the MDM configuration of the user's customer; a customer without one answers an empty record (no uuid)
        router.on(SERVICE, "GET", "v1/user/me/mdm_configuration", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject customer = state.customers.get(user.get("customer_uuid").getAsString());
            JsonElement config = customer.has("mdm_configuration") ? customer.get("mdm_configuration") : new JsonObject();
            ex.reply(200, envelope(config, "MDM configuration fetched successfully"));
        });
    }

    /** v1/user/me: UserModel with the user's customers (where it has a user location) and their role. */
    private static JsonObject me(JsonObject user, State state) {
        JsonObject me = new JsonObject();
        for (String field : new String[]{"id", "uuid", "name", "email", "mobile_phone", "customer_uuid", "status",
                "is_registered", "is_sso_exempt", "scim_external_id"}) {
            me.add(field, user.get(field));
        }
        // a user with no user location left has no customer to sign in to; its global role is its own customer's
        Map<String, JsonObject> customers = new LinkedHashMap<>();
        for (JsonObject ul : state.userLocationsOf(user.get("uuid").getAsString())) {
            JsonObject customer = state.customers.get(state.customerOf(ul));
            JsonObject entry = new JsonObject();
            entry.add("uuid", customer.get("uuid"));
            entry.add("name", customer.get("name"));
            entry.add("mobile_access_provider", customer.get("mobile_access_provider"));
            if (user.has("role") && customer.get("uuid").equals(user.get("customer_uuid"))) entry.add("role", user.get("role"));
            customers.putIfAbsent(customer.get("uuid").getAsString(), entry);
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : customers.values()) list.add(entry);
        me.add("customers", list);
        return me;
    }

    /** app.directory2.UserDetail: the user with its user locations at its customer, each with location, role and tenant (a unit at a community). */
    static JsonObject detail(JsonObject user, State state) {
        JsonObject detail = user.deepCopy();
        JsonArray locations = new JsonArray();
        for (JsonObject ul : state.userLocationsOf(user.get("uuid").getAsString())) {
            JsonObject entry = ul.deepCopy();
            JsonObject location = state.locations.get(ul.get("location_uuid").getAsString());
            if (!location.get("customer_uuid").equals(user.get("customer_uuid"))) continue;
            entry.add("name", location.get("name"));
            entry.add("location", location);
            JsonObject role = state.roles.get(ul.get("role_uuid").getAsString());
            JsonObject roleDetail = new JsonObject();
            for (String field : new String[]{"uuid", "name", "is_default", "role_hierarchy"}) roleDetail.add(field, role.get(field));
            entry.add("role", roleDetail);
            if (ul.has("tenant_uuid") && !ul.get("tenant_uuid").isJsonNull()) entry.add("tenant", state.tenants.get(ul.get("tenant_uuid").getAsString()));
            locations.add(entry);
        }
        detail.add("user_locations", locations);
        return detail;
    }

    /**
     * LocationEntity: the caller's user locations as UserInfo records, filtered by customer_uuid,
     * location_name and exclude_locations_of_user_uuid, paged by page (from 1) and page_size.
     */
    private static void myLocations(Router.Exchange ex, JsonObject user, State state) {
        String customer = ex.query("customer_uuid");
        String name = ex.query("location_name");
        String excludeUser = ex.query("exclude_locations_of_user_uuid");
        String only = ex.query("location_uuid");
        List<String> excluded = new ArrayList<>();
        if (excludeUser != null) {
            for (JsonObject ul : state.userLocationsOf(excludeUser)) excluded.add(ul.get("location_uuid").getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ul : state.userLocationsOf(user.get("uuid").getAsString())) {
            JsonObject location = state.locations.get(ul.get("location_uuid").getAsString());
            if (customer != null && !customer.isEmpty() && !customer.equals(location.get("customer_uuid").getAsString())) continue;
            if (name != null && !location.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            if (excluded.contains(location.get("uuid").getAsString())) continue;
            if (only != null && !only.isEmpty() && !only.equals(location.get("uuid").getAsString())) continue;
            JsonObject info = new JsonObject();
            info.add("id", ul.get("id"));
            info.add("uuid", ul.get("uuid"));
            info.add("tenant_uuid", ul.get("tenant_uuid"));
            info.add("role", ul.get("role"));
            info.add("status", ul.get("status"));
            info.add("location", location);
            rows.add(info);
        }
        int page = Math.max(1, ex.queryInt("page", 1));
        int pageSize = Math.max(1, ex.queryInt("page_size", 50));
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) data.add(row);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("from", from + 1);
        pagination.addProperty("to", to);
        pagination.addProperty("page", page);
        pagination.addProperty("pageSize", pageSize);
        pagination.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
        pagination.addProperty("rowCount", rows.size());
        JsonObject json = envelope(data, "Locations fetched successfully");
        json.getAsJsonObject("meta").add("pagination", pagination);
        ex.reply(200, json);
    }

    static JsonObject envelope(JsonElement data, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.add("meta", meta);
        return json;
    }
}
