package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): the visitor access group screen (DA 1001022).
 * On ac-api and mercury-ac-api, GET v1/customer/{c}/access_group (app.pages.AcCredentialClient
 * fetchAccessGroups, LocationService.getAccessGroups) lists the location's door access groups (State's)
 * as app.model2.AccessGroupModel, its building access groups for access_group_type only_building.
 * On vm-api, GET v1/customer/{c}/visitors/{v} gives a visitor's detail with its access groups
 * (app.visitor.model2.VisitorDetailModel) and PUT v1/customer/{c}/visitors/{v}/access_group
 * (body app.visitor.model2.VisitorAccessGroupRequest) replaces them; both paths are guesses
 * (see AcCredentialClient). The visitors are the address book's that VisitorsRoutes keeps.
 */
public final class VisitorAccessGroupRoutes {

    private VisitorAccessGroupRoutes() {
    }

    static void register(Router router, State state, List<JsonObject> visitors) {
        Map<String, JsonObject> groups = state.accessGroups;
        // Ada Lovelace of the address book holds the Lobby group and a tenant; other visitors none
        for (JsonObject visitor : visitors) {
            visitor.add("access_groups", new JsonArray());
            if (!"ada@example.com".equals(visitor.get("email").getAsString())) continue;
            visitor.getAsJsonArray("access_groups").add(asVisitorGroup(groups.values().iterator().next()));
            JsonObject tenant = new JsonObject();
            tenant.addProperty("uuid", "7e4a0000-0000-4000-8000-000000000001");
            tenant.addProperty("name", "Analytical Ltd");
            visitor.add("tenant1", tenant);
        }

        for (String service : new String[]{"ac-api", "mercury-ac-api"}) {
            router.on(service, "GET", "v1/customer/{customer-uuid}/access_group", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String location = ex.query("location_uuid");
                String type = "only_building".equals(ex.query("access_group_type")) ? "BUILDING" : "DOOR";
                JsonArray data = new JsonArray();
                for (JsonObject g : groups.values()) {
                    if ((location == null || location.equals(g.get("location_uuid").getAsString())) && type.equals(g.get("type").getAsString())) data.add(g);
                }
                ex.reply(200, UsersRoutes.envelope(data, "Access groups fetched successfully"));
            });
        }
        router.on("vm-api", "GET", "v1/customer/{customer-uuid}/visitors/{visitor-uuid}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject visitor = find(visitors, ex.param("visitor-uuid"));
            if (visitor == null) {
                ex.error(404, "Visitor not found");
                return;
            }
            ex.reply(200, UsersRoutes.envelope(visitor, "Visitor fetched successfully"));
        });
        router.on("vm-api", "PUT", "v1/customer/{customer-uuid}/visitors/{visitor-uuid}/access_group", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject visitor = find(visitors, ex.param("visitor-uuid"));
            if (visitor == null) {
                ex.error(404, "Visitor not found");
                return;
            }
            JsonArray assigned = new JsonArray();
            for (JsonElement uuid : ex.jsonBody().getAsJsonArray("access_group_uuids")) {
                JsonObject g = groups.get(uuid.getAsString());
                if (g == null) {
                    ex.error(422, "Unknown access group");
                    return;
                }
                assigned.add(asVisitorGroup(g));
            }
            visitor.add("access_groups", assigned);
            ex.reply(200, UsersRoutes.envelope(visitor, "Access groups updated successfully"));
        });
    }

    private static JsonObject find(List<JsonObject> visitors, String uuid) {
        for (JsonObject v : visitors) if (v.get("uuid").getAsString().equals(uuid)) return v;
        return null;
    }

    /** The access group as the visitor detail lists it: name, uuid and type (DOOR or ELEVATOR). */
    private static JsonObject asVisitorGroup(JsonObject group) {
        JsonObject g = new JsonObject();
        g.addProperty("uuid", group.get("uuid").getAsString());
        g.addProperty("name", group.get("name").getAsString());
        g.addProperty("type", group.get("type").getAsString());
        return g;
    }
}
