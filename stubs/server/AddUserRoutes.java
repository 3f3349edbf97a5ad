package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;

/**
 * Stand-in server (not part of the app): the add / edit user calls of
 * io.alsavel.admin.addUser.service.AddUserService on the directory host (AddUserApi's users
 * base URL). POST v1 creates a user with the user locations of app.directory.AddUserRequest (role, tenant_uuid, access groups,
 * the floor group of building_allowed_floor_group_uuid or in_schedule_floor_group_uuid kept as AddLocationRoutes keeps it, and at
 * a building-sync location the building_allowed_access_group_uuid groups as a PENDING sync_request, as State's seeded ones),
 * POST v2 one from app.directory.AddUserRequestUserGroup, in its user_group_uuids' groups; PUT v1/v2 changes the fields of
 * app.directory.EditUserRequest. Each answers app.model.UserDetailInfo; a taken email is a 409.
 */
public final class AddUserRoutes {

    private static final String SERVICE = "directory";

    private AddUserRoutes() {
    }

    static void register(Router router, State state) {
        int[] nextUser = {1};
        Router.Handler create = ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String customer = ex.param("customer-id");
            if (!state.customers.containsKey(customer)) {
                ex.error(404, "Customer not found");
                return;
            }
            JsonObject body = ex.jsonBody();
            String email = text(body, "email");
            for (JsonObject other : state.users.values()) {
                if (email != null && email.equalsIgnoreCase(other.get("email").getAsString())) {
                    ex.error(409, "A user with this email already exists");
                    return;
                }
            }
            JsonObject user = state.users.get(State.MEMBER).deepCopy();
            int n = nextUser[0]++;
            String uuid = "ad0e0000-0000-4000-8000-" + String.format("%012d", n);
            user.addProperty("id", String.valueOf(1000 + n));
            user.addProperty("uuid", uuid);
            user.addProperty("customer_uuid", customer);
            user.addProperty("name", text(body, "name"));
            user.addProperty("email", email == null ? "" : email);
            user.addProperty("mobile_phone", text(body, "mobile_phone"));
            user.addProperty("status", "INVITED");
            user.addProperty("is_registered", false);
            user.addProperty("employee_number", "");
            user.addProperty("department", "");
            user.addProperty("cost_center", "");
            user.addProperty("updated_at", State.now());
            user.remove("role");
            state.users.put(uuid, user);
            JsonElement groups = body.get("user_group_uuids");
            if (groups != null && groups.isJsonArray()) {
                for (JsonElement group : groups.getAsJsonArray()) {
                    state.userGroups.computeIfAbsent(uuid, k -> new LinkedHashSet<>()).add(group.getAsString());
                }
            }
            JsonElement locations = body.get("user_locations");
            if (locations != null && locations.isJsonArray()) {
                for (JsonElement item : locations.getAsJsonArray()) {
                    JsonObject requested = item.getAsJsonObject();
                    String roleUuid = text(requested, "role_uuid");
                    JsonObject role = roleUuid == null ? null : state.roles.get(roleUuid);
                    JsonObject ul = new JsonObject();
                    ul.addProperty("id", 5000 + state.userLocations.size());
                    ul.addProperty("uuid", "ad0e10c0-0000-4000-8000-" + String.format("%012d", state.userLocations.size()));
                    ul.addProperty("user_uuid", uuid);
                    ul.addProperty("location_uuid", text(requested, "location_uuid"));
                    ul.addProperty("role_uuid", roleUuid);
                    ul.addProperty("role", role == null ? null : role.get("name").getAsString());
                    ul.addProperty("tenant_uuid", text(requested, "tenant_uuid"));
                    JsonArray accessGroups = new JsonArray();
                    for (JsonElement g : requested.has("access_group_uuids") ? requested.getAsJsonArray("access_group_uuids") : new JsonArray()) {
                        if (state.accessGroups.containsKey(g.getAsString())) accessGroups.add(state.accessGroups.get(g.getAsString()).deepCopy());
                    }
                    ul.add("access_groups", accessGroups);
                    String floorGroup = text(requested, "building_allowed_floor_group_uuid");
                    AddLocationRoutes.keepFloorGroup(state, ul, floorGroup != null ? floorGroup : text(requested, "in_schedule_floor_group_uuid"));
                    JsonObject location = state.locations.get(text(requested, "location_uuid"));
                    JsonElement building = requested.get("building_allowed_access_group_uuid");
                    if (location != null && location.get("is_building_sync_enabled").getAsBoolean() && building != null && building.isJsonArray()) {
                        JsonObject request = state.syncRequest(ul.get("id").getAsInt(), "PENDING");
                        for (JsonElement g : building.getAsJsonArray()) {
                            if (state.accessGroups.containsKey(g.getAsString())) request.getAsJsonArray("access_groups").add(state.accessGroups.get(g.getAsString()).deepCopy());
                        }
                        ul.add("sync_request", request);
                    }
                    ul.addProperty("status", "ACTIVE");
                    ul.addProperty("is_active", true);
                    ul.addProperty("is_suspended", false);
                    state.userLocations.add(ul);
                }
            }
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "User created successfully"));
        };
        router.on(SERVICE, "POST", "v1/customer/{customer-id}/user", create);
        router.on(SERVICE, "POST", "v2/customer/{customer-id}/user", create);

        Router.Handler edit = ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject user = state.users.get(ex.param("user-uuid"));
            if (user == null || !user.get("customer_uuid").getAsString().equals(ex.param("customer-id"))) {
                ex.error(404, "User not found");
                return;
            }
            JsonObject body = ex.jsonBody();
            for (String field : new String[]{"name", "email", "mobile_phone", "employee_number", "department", "cost_center"}) {
                JsonElement value = body.get(field);
                if (value != null && !value.isJsonNull()) user.addProperty(field, value.getAsString());
            }
            user.addProperty("updated_at", State.now());
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "User updated successfully"));
        };
        router.on(SERVICE, "PUT", "v1/customer/{customer-id}/user/{user-uuid}", edit);
        router.on(SERVICE, "PUT", "v2/customer/{customer-id}/user/{user-uuid}", edit);
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
