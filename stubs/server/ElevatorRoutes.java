package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): a location's elevator access groups on mercury-ac-api,
 * GET v1/customer/{c}/elevator_access_group (LocationService.getElevatorAccessGroups for the
 * location form's elevator field, AcCredentialClient.refreshAccessGroups for a visitor's): the
 * customer's groups of type ELEVATOR at location_uuid (State's), as
 * app.building.FloorGroupResponse reads them; access_group_type only_building asks for the
 * building's elevator groups, of which none are seeded.
 */
public final class ElevatorRoutes {

    private ElevatorRoutes() {
    }

    static void register(Router router, State state) {
        router.on("mercury-ac-api", "GET", "v1/customer/{customer-uuid}/elevator_access_group", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String location = ex.query("location_uuid");
            String type = "only_building".equals(ex.query("access_group_type")) ? "BUILDING_ELEVATOR" : "ELEVATOR";
            JsonArray data = new JsonArray();
            for (JsonObject g : state.accessGroups.values()) {
                String at = g.get("location_uuid").getAsString();
                if (!type.equals(g.get("type").getAsString()) || (location != null && !location.equals(at))
                        || !state.locations.get(at).get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", g.get("id").getAsString());
                row.add("uuid", g.get("uuid"));
                row.addProperty("fgid", g.get("id").getAsString());
                row.add("name", g.get("name"));
                row.addProperty("description", g.get("name").getAsString() + " elevator access group");
                row.addProperty("location_uuid", at);
                row.addProperty("property_id", state.locations.get(at).get("id").getAsString());
                row.add("floors", new JsonArray());
                row.addProperty("created_at", "2026-01-05T09:00:00Z");
                row.addProperty("updated_at", "2026-01-05T09:00:00Z");
                data.add(row);
            }
            ex.reply(200, UsersRoutes.envelope(data, "Elevator access groups fetched successfully"));
        });
    }
}
