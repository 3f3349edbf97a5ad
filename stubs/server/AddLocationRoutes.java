package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): the add/edit location screen (DA 1001003) on
 * users-api, io.alsavel.admin.location.service.LocationService: POST
 * v1/customer/{c}/user/{u}/user_location (createUserLocations) gives the user the listed locations
 * (app.building.LocationRequest2: location_uuid, role_uuid, access_group_uuids, tenant_uuid,
 * in_schedule_floor_group_uuid), PUT on the same path (updateUserLocations) changes the role, groups
 * and floor group of the user's locations; the groups are kept as access_groups, State's records of
 * the uuids sent, as the seeded ones are, the floor group as floor_group (app.directory2.FloorGroup;
 * none sent, none kept), the tenant (a community's unit) as tenant_uuid, one of the location's.
 * Both answer the user's detail (app.model.UserDetailInfo) from State, as does
 * DELETE v1/user_location/{id}/ (LocationListService.deleteUserLocation, the location list's
 * remove), which takes the user location of that id or uuid from the user. On
 * ac-api, GET v1/customer/{c}/floor_group (LocationService.getFloorGroups,
 * AcCredentialClient.fetchFloorGroups) answers the customer's floor groups at location_uuid
 * (app.building.FloorGroupResponse; six seeded, in State.floorGroups).
 */
public final class AddLocationRoutes {

    private static int nextId = 5000;

    private AddLocationRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, JsonObject> floorGroups = state.floorGroups;
        for (JsonObject g : List.of(floorGroup(state, 1, State.LOCATION_MAIN, "Lower Floors", "1", "2"),
                floorGroup(state, 2, State.LOCATION_MAIN, "Upper Floors", "3", "4"),
                floorGroup(state, 3, State.LOCATION_MERCURY, "Mezzanine", "M"),
                floorGroup(state, 4, State.LOCATION_TOWER, "Tenant Floors", "2", "3", "4", "5"),
                floorGroup(state, 5, State.LOCATION_DEPOT, "Dock Level", "G"),
                floorGroup(state, 6, State.LOCATION_DEPOT, "Upper Racks", "1", "2"))) {
            floorGroups.put(g.get("uuid").getAsString(), g);
        }
        for (String method : new String[]{"POST", "PUT"}) {
            router.on("users-api", method, "v1/customer/{customer-uuid}/user/{user-uuid}/user_location", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject user = state.users.get(ex.param("user-uuid"));
                if (user == null) {
                    ex.error(404, "User not found");
                    return;
                }
                List<JsonObject> requests = new ArrayList<>();
                for (JsonElement e : Router.Exchange.GSON.fromJson(ex.body, com.google.gson.JsonArray.class)) {
                    JsonObject r = e.getAsJsonObject();
                    String location = text(r, "location_uuid");
                    String role = text(r, "role_uuid");
                    if (location == null || !state.locations.containsKey(location) || role == null || !state.roles.containsKey(role)) {
                        ex.error(422, "A valid location and role are required");
                        return;
                    }
                    for (JsonElement g : r.has("access_group_uuids") ? r.getAsJsonArray("access_group_uuids") : new JsonArray()) {
                        if (!state.accessGroups.containsKey(g.getAsString())) {
                            ex.error(422, "Unknown access group");
                            return;
                        }
                    }
                    String floorGroupUuid = text(r, "in_schedule_floor_group_uuid");
                    JsonObject floorGroup = floorGroupUuid == null ? null : floorGroups.get(floorGroupUuid);
                    if (floorGroupUuid != null && (floorGroup == null || !floorGroup.get("location_uuid").getAsString().equals(location))) {
                        ex.error(422, "Unknown floor group");
                        return;
                    }
                    JsonObject tenant = text(r, "tenant_uuid") == null ? null : state.tenants.get(text(r, "tenant_uuid"));
                    if (text(r, "tenant_uuid") != null && (tenant == null || !tenant.get("location_uuid").getAsString().equals(location))) {
                        ex.error(422, "Unknown tenant");
                        return;
                    }
                    requests.add(r);
                }
                for (JsonObject r : requests) {
                    JsonObject ul = null;
                    for (JsonObject existing : state.userLocationsOf(user.get("uuid").getAsString())) {
                        if (existing.get("location_uuid").getAsString().equals(text(r, "location_uuid"))) ul = existing;
                    }
                    if (ul == null && method.equals("PUT")) {
                        ex.error(404, "User location not found");
                        return;
                    }
                    if (ul == null) {
                        int id = nextId++;
                        ul = new JsonObject();
                        ul.addProperty("id", id);
                        ul.addProperty("uuid", "0b1e0000-0000-4000-8000-" + String.format("%012d", id));
                        ul.addProperty("user_uuid", user.get("uuid").getAsString());
                        ul.addProperty("location_uuid", text(r, "location_uuid"));
                        ul.addProperty("status", "ACTIVE");
                        ul.addProperty("is_active", true);
                        ul.addProperty("is_suspended", false);
                        state.userLocations.add(ul);
                    }
                    ul.addProperty("role_uuid", text(r, "role_uuid"));
                    ul.add("role", state.roles.get(text(r, "role_uuid")).get("name"));
                    if (r.has("access_group_uuids")) {
                        JsonArray groups = new JsonArray();
                        for (JsonElement g : r.getAsJsonArray("access_group_uuids")) groups.add(state.accessGroups.get(g.getAsString()).deepCopy());
                        ul.add("access_groups", groups);
                    }
                    ul.addProperty("tenant_uuid", text(r, "tenant_uuid"));
                    keepFloorGroup(state, ul, text(r, "in_schedule_floor_group_uuid"));
                }
                String message = method.equals("POST") ? "Location added successfully" : "Location updated successfully";
                ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), message));
            });
        }
        router.on("users-api", "DELETE", "v1/user_location/{user-location-id}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String id = ex.param("user-location-id");
            JsonObject ul = state.userLocations.stream()
                    .filter(each -> each.get("id").getAsString().equals(id) || each.get("uuid").getAsString().equals(id))
                    .findFirst().orElse(null);
            if (ul == null) {
                ex.error(404, "User location not found");
                return;
            }
            state.userLocations.remove(ul);
            JsonObject user = state.users.get(ul.get("user_uuid").getAsString());
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "Location removed successfully"));
        });
        router.on("ac-api", "GET", "v1/customer/{customer-uuid}/floor_group", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String location = ex.query("location_uuid");
            JsonArray data = new JsonArray();
            for (JsonObject g : floorGroups.values()) {
                String at = g.get("location_uuid").getAsString();
                if (state.locations.get(at).get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))
                        && (location == null || location.equals(at))) data.add(g);
            }
            ex.reply(200, UsersRoutes.envelope(data, "Floor groups fetched successfully"));
        });
    }

    /** Keeps the floor group of that uuid on the user location as floor_group (app.directory2.FloorGroup); none sent, none kept. */
    static void keepFloorGroup(State state, JsonObject ul, String uuid) {
        ul.remove("floor_group");
        JsonObject floorGroup = state.floorGroups.get(uuid);
        if (floorGroup != null) {
            JsonObject kept = new JsonObject();
            for (String field : new String[]{"id", "uuid", "name"}) kept.add(field, floorGroup.get(field));
            ul.add("floor_group", kept);
        }
    }

    /** A floor group as app.building.FloorGroupResponse.FloorGroupData reads it. */
    private static JsonObject floorGroup(State state, int n, String location, String name, String... floors) {
        JsonObject g = new JsonObject();
        g.addProperty("id", String.valueOf(n));
        g.addProperty("uuid", "f1009000-0000-4000-8000-" + String.format("%012d", n));
        g.addProperty("fgid", String.valueOf(n));
        g.addProperty("name", name);
        g.addProperty("description", name + " floor group");
        g.addProperty("location_uuid", location);
        g.addProperty("property_id", state.locations.get(location).get("id").getAsString());
        JsonArray list = new JsonArray();
        for (String floor : floors) list.add(floor);
        g.add("floors", list);
        g.addProperty("created_at", "2026-01-05T09:00:00Z");
        g.addProperty("updated_at", "2026-01-05T09:00:00Z");
        return g;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
