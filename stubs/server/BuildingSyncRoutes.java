package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): building access (the location list's building access
 * mode) on building-sync-api. A user location's building access request is its sync_request
 * (app.directory2.SyncRequest: uuid, status, access_groups, floor_group). PATCH
 * v1/user_location/{ul}/building_access_group (LocationService.updateBuildingAccessGroup, body
 * app.building.LocationRequest2: access_group_uuids, floor_group_uuid, request_uuid) asks again for
 * the listed building access groups of the user location's location: the request keeps them and
 * is PENDING; it answers the user's detail (app.model.UserDetailInfo). PUT v1/request/{ul}/cancel
 * (LocationListService.cancelRequest) cancels the user location's request and answers the request
 * itself as the data, whose status (CANCELLED) the program reads.
 */
public final class BuildingSyncRoutes {

    private static final String SERVICE = "building-sync-api";

    private BuildingSyncRoutes() {
    }

    static void register(Router router, State state) {
        router.on(SERVICE, "PATCH", "v1/user_location/{user-location-uuid}/building_access_group", ex -> {
            JsonObject ul = userLocation(ex, state);
            if (ul == null) return;
            JsonObject body = ex.jsonBody();
            JsonObject request = ul.has("sync_request") ? ul.getAsJsonObject("sync_request") : null;
            if (body.has("request_uuid") && (request == null || !request.get("uuid").equals(body.get("request_uuid")))) {
                ex.error(404, "Request not found");
                return;
            }
            // no building floor groups are kept, so none can be asked for
            if (body.has("floor_group_uuid") && !body.get("floor_group_uuid").isJsonNull()) {
                ex.error(422, "Unknown floor group");
                return;
            }
            JsonArray groups = new JsonArray();
            for (JsonElement uuid : body.has("access_group_uuids") ? body.getAsJsonArray("access_group_uuids") : new JsonArray()) {
                JsonObject g = state.accessGroups.get(uuid.getAsString());
                if (g == null || !g.get("type").getAsString().equals("BUILDING") || !g.get("location_uuid").equals(ul.get("location_uuid"))) {
                    ex.error(422, "Unknown building access group");
                    return;
                }
                groups.add(g.deepCopy());
            }
            if (groups.isEmpty()) {
                ex.error(422, "A building access group is required");
                return;
            }
            if (request == null) {
                request = new JsonObject();
                request.addProperty("uuid", "5e0c0000-0000-4000-8000-" + String.format("%012d", ul.get("id").getAsInt()));
                ul.add("sync_request", request);
            }
            request.addProperty("status", "PENDING");
            request.add("access_groups", groups);
            JsonObject user = state.users.get(ul.get("user_uuid").getAsString());
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "Building access updated successfully"));
        });
        router.on(SERVICE, "PUT", "v1/request/{user-location-uuid}/cancel", ex -> {
            JsonObject ul = userLocation(ex, state);
            if (ul == null) return;
            if (!ul.has("sync_request")) {
                ex.error(404, "Request not found");
                return;
            }
            JsonObject request = ul.getAsJsonObject("sync_request");
            request.addProperty("status", "CANCELLED");
            ex.reply(200, UsersRoutes.envelope(request, "Request cancelled successfully"));
        });
    }

    /** The user location of the path, for a signed-in caller; answers 401/404 itself and gives null. */
    private static JsonObject userLocation(Router.Exchange ex, State state) {
        if (AuthRoutes.user(ex, state) == null) return null;
        for (JsonObject ul : state.userLocations) {
            if (ul.get("uuid").getAsString().equals(ex.param("user-location-uuid"))) return ul;
        }
        ex.error(404, "User location not found");
        return null;
    }
}
