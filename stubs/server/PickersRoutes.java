package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in server (not part of the app): the lists behind the add-visitor screen's pickers,
 * answered from records this server instance seeds: a location's visitor types (vm-api,
 * visitor.type.SelectVisitorTypeResponse; at the main location and at "Harbour Tower") and tenants (users-api, filtered by
 * name, app.visitor.multiday.SelectTenantListResponse; State.tenants, e.g. the three of the tenant
 * building "Harbour Tower"), both in pages sorted by name, a location's tenants whole (users-api
 * v1/location/{l}/tenant, app.building.TenantListResponse, for the users filter and the location form;
 * a community's are its units), and the host search's
 * users of a location (users-api v1/customer/{c}/location/{l}/user/select, search.model.HostListResponse:
 * the customer's users holding the location, narrowed by name and by tenant_uuid, the tenant of
 * their user location there, which each host carries as its tenant), also in pages;
 * and a tenant's home floors at a location (vm-api v1/location/{l}/home_floor/select?tenant_uuid,
 * app.building.HomeFloorListResponse: two a tenant, the first its default); a visitor type's check-in flow
 * (vm-api v1/customer/{c}/check_in_flows?location_uuid&visitor_type_uuid, app.visitor.multiday.MultiDayResponse)
 * and the caller's user location with its tenant (users-api v1/user_location/{uuid}, app.building.UserLocationTenantResponse).
 */
public final class PickersRoutes {

    private PickersRoutes() {
    }

    static void register(Router router, State state) {
        List<JsonObject> visitorTypes = new ArrayList<>();
        for (String[] t : new String[][]{
                {"71517001-0000-4000-8000-000000000001", "Contractor", State.LOCATION_MAIN},
                {"71517001-0000-4000-8000-000000000002", "Delivery", State.LOCATION_MAIN},
                {"71517001-0000-4000-8000-000000000003", "Guest", State.LOCATION_MAIN},
                {"71517001-0000-4000-8000-000000000004", "Contractor", State.LOCATION_TOWER},
                {"71517001-0000-4000-8000-000000000005", "Guest", State.LOCATION_TOWER}}) {
            JsonObject type = new JsonObject();
            type.addProperty("uuid", t[0]);
            type.addProperty("name", t[1]);
            type.addProperty("display_name", t[1]);
            type.addProperty("check_in_flow_uuid", "c4ec7001" + t[0].substring(8));
            type.addProperty("location_uuid", t[2]);
            visitorTypes.add(type);
        }
        // each visitor type's check-in flow (its check_in_flow_uuid); the main location's Contractor allows multi-day visits
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject type : visitorTypes) {
            JsonObject of = new JsonObject();
            for (String field : new String[]{"uuid", "name"}) of.add(field, type.get(field));
            of.add("description", type.get("name"));
            JsonObject flow = new JsonObject();
            flow.add("uuid", type.get("check_in_flow_uuid"));
            flow.add("visitor_type", of);
            flow.addProperty("multi_day_schedule_enabled", type == visitorTypes.get(0));
            flow.addProperty("qr_code_enabled", false);
            flow.add("access_groups", new JsonArray());
            flow.add("check_in_fields", new JsonArray());
            flows.add(flow);
        }
        List<JsonObject> tenants = new ArrayList<>(state.tenants.values());

        router.on("vm-api", "GET", "v1/location/{location-uuid}/visitor_type/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            page(ex, atLocation(visitorTypes, ex.param("location-uuid"), null), "Visitor types fetched successfully");
        });
        router.on("vm-api", "GET", "v1/customer/{customer-uuid}/check_in_flows", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonArray data = new JsonArray();
            for (int i = 0; i < visitorTypes.size(); i++) {
                if (visitorTypes.get(i).get("location_uuid").getAsString().equals(ex.query("location_uuid"))
                        && visitorTypes.get(i).get("uuid").getAsString().equals(ex.query("visitor_type_uuid"))) data.add(flows.get(i));
            }
            ex.reply(200, UsersRoutes.envelope(data, "Check-in flows fetched successfully"));
        });
        router.on("users-api", "GET", "v1/location/{location-uuid}/tenant/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            page(ex, atLocation(tenants, ex.param("location-uuid"), ex.query("name")), "Tenants fetched successfully");
        });
        router.on("users-api", "GET", "v1/location/{location-uuid}/tenant", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonArray data = new JsonArray();
            for (JsonObject tenant : atLocation(tenants, ex.param("location-uuid"), null)) data.add(tenant);
            ex.reply(200, UsersRoutes.envelope(data, "Tenants fetched successfully"));
        });
        // each tenant's home floors at the location, the first its default
        List<JsonObject> floors = new ArrayList<>();
        int level = 2;
        for (JsonObject tenant : atLocation(tenants, State.LOCATION_TOWER, null)) {
            for (int i = 0; i < 2; i++, level++) {
                JsonObject floor = new JsonObject();
                floor.addProperty("uuid", UUID.nameUUIDFromBytes(("floor-" + level).getBytes()).toString());
                floor.addProperty("name", "Floor " + level);
                floor.addProperty("is_default", i == 0);
                floor.add("tenant_uuid", tenant.get("uuid"));
                floor.add("location_uuid", tenant.get("location_uuid"));
                floors.add(floor);
            }
        }
        // the caller's user location with its tenant (the form of a member who may not pick a tenant)
        router.on("users-api", "GET", "v1/user_location/{root-location-uuid}", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject ul = state.userLocationsOf(user.get("uuid").getAsString()).stream()
                    .filter(u -> u.get("uuid").getAsString().equals(ex.param("root-location-uuid"))).findFirst().orElse(null);
            if (ul == null) {
                ex.error(404, "User location not found");
                return;
            }
            JsonObject data = ul.deepCopy();
            data.add("tenant", ul.has("tenant_uuid") ? state.tenants.get(ul.get("tenant_uuid").getAsString()) : null);
            ex.reply(200, UsersRoutes.envelope(data, "User location fetched successfully"));
        });
        router.on("vm-api", "GET", "v1/location/{location-uuid}/home_floor/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String tenant = ex.query("tenant_uuid");
            JsonArray data = new JsonArray();
            for (JsonObject floor : atLocation(floors, ex.param("location-uuid"), null)) {
                if (tenant == null || tenant.equals(floor.get("tenant_uuid").getAsString())) data.add(floor);
            }
            ex.reply(200, UsersRoutes.envelope(data, "Home floors fetched successfully"));
        });
        router.on("users-api", "GET", "v1/customer/{customer-id}/location/{location-uuid}/user/select", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String tenant = ex.query("tenant_uuid");
            List<JsonObject> hosts = new ArrayList<>();
            for (JsonObject user : state.users.values()) {
                if (!ex.param("customer-id").equals(user.get("customer_uuid").getAsString())) continue;
                JsonObject here = state.userLocationsOf(user.get("uuid").getAsString()).stream()
                        .filter(ul -> ex.param("location-uuid").equals(ul.get("location_uuid").getAsString())).findFirst().orElse(null);
                if (here == null) continue;
                // the tenant the user belongs to at the location (its user location's tenant_uuid)
                JsonObject memberOf = here.has("tenant_uuid") && !here.get("tenant_uuid").isJsonNull() ? tenants.stream()
                        .filter(t -> t.get("uuid").equals(here.get("tenant_uuid"))).findFirst().orElse(null) : null;
                if (tenant != null && !tenant.isEmpty() && (memberOf == null || !tenant.equals(memberOf.get("uuid").getAsString()))) continue;
                JsonObject host = new JsonObject();
                for (String field : new String[]{"uuid", "name", "email"}) {
                    if (user.has(field)) host.add(field, user.get(field));
                }
                if (memberOf != null) {
                    JsonObject of = new JsonObject();
                    of.add("uuid", memberOf.get("uuid"));
                    of.add("name", memberOf.get("name"));
                    host.add("tenant", of);
                }
                host.addProperty("location_uuid", ex.param("location-uuid"));
                hosts.add(host);
            }
            page(ex, atLocation(hosts, ex.param("location-uuid"), ex.query("name")), "Hosts fetched successfully");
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
