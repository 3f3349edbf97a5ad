package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (not part of the app): the add/edit location screen (J26, DA 1001003) on
 * users-api, io.alsavel.admin.location.service.LocationService: POST
 * v1/customer/{c}/user/{u}/user_location (createUserLocations) gives the user the listed locations
 * (app.building.LocationRequest2: location_uuid, role_uuid, access_group_uuids, tenant_uuid), PUT
 * on the same path (updateUserLocations) changes the role and groups of the user's locations.
 * Both answer the user's detail (app.model.UserDetailInfo) from State.
 */
public final class AddLocationRoutes {

    private static int nextId = 5000;

    private AddLocationRoutes() {
    }

    static void register(Router router, State state) {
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
                    if (r.has("access_group_uuids")) ul.add("access_group_uuids", r.get("access_group_uuids"));
                    ul.addProperty("tenant_uuid", text(r, "tenant_uuid"));
                }
                String message = method.equals("POST") ? "Location added successfully" : "Location updated successfully";
                ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), message));
            });
        }
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
