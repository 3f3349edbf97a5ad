package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server (not part of the app): the in-memory records it answers from, seeded at start
 * and changed by the routes' POST/PUT/DELETE handlers. Records are JSON objects with the field
 * names of the program's response models, so routes hand them out (or parts of them) as they are.
 * Seed: a customer with three locations (the second on "MERCURY" hardware, the third an
 * "ENTERPRISE_BUILDING" of tenants, whose invitations offer the tenant picker and show the default floor), an admin and a member,
 * a member of each tenant at the third location (its user location's tenant_uuid; Acme Shipping's may invite visitors), the door access
 * groups of each location, their user locations (each with its location's first access group) and
 * custom roles, three doors with a reader each (the reader online) and two door schedules at each
 * of the first two locations, the Mercury door's unlock schedule set to the first. A second customer,
 * without the user-group feature, owns a fourth location (two access groups, two roles), which the
 * admin holds; its one user has no location yet. That customer also owns a tenant building of two
 * tenants and a "COMMUNITY" of two units (tenants of type UNIT, named by their address lines), which
 * the admin holds too, and a role "User" (the role a user location keeps a tenant or unit with).
 * The Mercury location has the elevator feature and two elevator access groups. The second customer
 * also owns a location with building sync (two building access groups), which the admin holds and
 * where its user Ravi has a pending building access request (sync_request); his request at the fourth
 * location he cancelled himself (USER_CANCELLED).
 */
public final class State {

    public static final String CUSTOMER = "c0a1e5d2-0000-4000-8000-000000000001";
    public static final String LOCATION_MAIN = "10ca7102-0000-4000-8000-000000000001";
    public static final String LOCATION_MERCURY = "10ca7102-0000-4000-8000-000000000002";
    public static final String LOCATION_TOWER = "10ca7102-0000-4000-8000-000000000003";
    public static final String ADMIN = "05e40001-0000-4000-8000-000000000001";
    public static final String MEMBER = "05e40001-0000-4000-8000-000000000002";
    public static final String CUSTOMER_DEPOT = "c0a1e5d2-0000-4000-8000-000000000002";
    public static final String LOCATION_DEPOT = "10ca7102-0000-4000-8000-000000000004";
    public static final String DEPOT_USER = "05e40001-0000-4000-8000-000000000020";
    public static final String LOCATION_EXCHANGE = "10ca7102-0000-4000-8000-000000000005";
    public static final String LOCATION_MEWS = "10ca7102-0000-4000-8000-000000000006";
    public static final String LOCATION_WHARF = "10ca7102-0000-4000-8000-000000000007";
    public static final String WHARF_USER = "05e40001-0000-4000-8000-000000000021";
    public static final String ADMIN_SESSION = "admin-session";
    public static final String MEMBER_SESSION = "member-session";
    /** Bea Barlow, Acme Shipping's member at the third location, whose role "Tenant Host" invites visitors (no TENANT: she picks no tenant). */
    public static final String TENANT_MEMBER = "05e40001-0000-4000-8000-000000000010";
    public static final String TENANT_SESSION = "tenant-session";

    public final Map<String, JsonObject> customers = new LinkedHashMap<>();
    public final Map<String, JsonObject> locations = new LinkedHashMap<>();
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final List<JsonObject> userLocations = new ArrayList<>();
    public final Map<String, JsonObject> roles = new LinkedHashMap<>();
    /**
     * The access groups by uuid (id, uuid, name, type, location_uuid): a location's door groups (type DOOR), elevator groups
     * (ELEVATOR) and building access groups (BUILDING); a user location holds copies in access_groups.
     */
    public final Map<String, JsonObject> accessGroups = new LinkedHashMap<>();
    public final Map<String, JsonObject> doors = new LinkedHashMap<>();
    public final Map<String, JsonObject> readers = new LinkedHashMap<>();
    public final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    /** The emergency plans (PlansRoutes seeds and changes them; SettingsRoutes counts them). */
    public final Map<String, JsonObject> plans = new LinkedHashMap<>();
    /** user_session value (the token after "Bearer ") to user uuid */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** user uuid to its current password (seeded users: LoginRoutes.PASSWORD), checked by LoginRoutes, changed by AccountSettingsRoutes */
    public final Map<String, String> passwords = new LinkedHashMap<>();
    /** The floor groups by uuid (AddLocationRoutes seeds them; a user location keeps one as floor_group). */
    public final Map<String, JsonObject> floorGroups = new LinkedHashMap<>();
    /** user uuid to the uuids of its user groups (UserGroupsRoutes seeds and changes them, AddUserRoutes sets a new user's) */
    public final Map<String, Set<String>> userGroups = new LinkedHashMap<>();
    /** The tenants of the third location: uuid, name (seeded into tenants). */
    public static final String[][] TENANTS = {
            {"7e4a4701-0000-4000-8000-000000000001", "Acme Shipping"},
            {"7e4a4701-0000-4000-8000-000000000002", "Harbour Legal"},
            {"7e4a4701-0000-4000-8000-000000000003", "Northwind Labs"}};
    /** Every location's tenants (a community's units) by uuid: uuid, name, type, address lines, location_uuid (app.building.Tenant). */
    public final Map<String, JsonObject> tenants = new LinkedHashMap<>();

    private int nextId = 100;

    public State() {
        JsonObject customer = new JsonObject();
        customer.addProperty("uuid", CUSTOMER);
        customer.addProperty("name", "Harbour Offices");
        customer.addProperty("mobile_access_provider", "HID");
        JsonArray features = new JsonArray();
        features.add(feature("USER_GROUP", "User Groups", true));
        customer.add("features", features);
        JsonObject licences = new JsonObject();
        licences.add("USER", licence(25, 0));
        licences.add("HID_MOBILE_KEY", licence(10, 2));
        licences.add("HID_WALLET_KEY", licence(0, 0));
        customer.add("licences", licences);
        customers.put(CUSTOMER, customer);
        JsonObject depot = customer.deepCopy();
        depot.addProperty("uuid", CUSTOMER_DEPOT);
        depot.addProperty("name", "Quayside Storage");
        depot.add("features", new JsonArray());
        customers.put(CUSTOMER_DEPOT, depot);

        locations.put(LOCATION_MAIN, location(LOCATION_MAIN, 11, "Harbour Office", "HID", true,
                "1 Quay Street", "Portsmouth", "America/New_York", 43.07, -70.76));
        locations.put(LOCATION_MERCURY, location(LOCATION_MERCURY, 12, "North Warehouse", "MERCURY", false,
                "40 Mill Road", "Dover", "America/New_York", 43.19, -70.87));
        locations.put(LOCATION_TOWER, location(LOCATION_TOWER, 13, "Harbour Tower", "HID", true,
                "2 Quay Street", "Portsmouth", "America/New_York", 43.08, -70.75));
        locations.get(LOCATION_TOWER).addProperty("type", "ENTERPRISE_BUILDING");
        locations.get(LOCATION_TOWER).addProperty("is_default_floor_enabled", true);
        locations.put(LOCATION_DEPOT, location(LOCATION_DEPOT, 14, "Quayside Depot", "HID", false,
                "9 Dock Lane", "Portsmouth", "America/New_York", 43.07, -70.75));
        locations.get(LOCATION_DEPOT).addProperty("parent", CUSTOMER_DEPOT);
        locations.put(LOCATION_EXCHANGE, location(LOCATION_EXCHANGE, 15, "Quayside Exchange", "HID", false,
                "11 Dock Lane", "Portsmouth", "America/New_York", 43.07, -70.75));
        locations.get(LOCATION_EXCHANGE).addProperty("type", "ENTERPRISE_BUILDING");
        locations.get(LOCATION_EXCHANGE).addProperty("parent", CUSTOMER_DEPOT);
        locations.put(LOCATION_MEWS, location(LOCATION_MEWS, 16, "Quayside Mews", "HID", false,
                "13 Dock Lane", "Portsmouth", "America/New_York", 43.07, -70.75));
        locations.get(LOCATION_MEWS).addProperty("type", "COMMUNITY");
        locations.get(LOCATION_MEWS).addProperty("parent", CUSTOMER_DEPOT);
        for (String[] t : TENANTS) tenant(t[0], t[1], "TENANT", "2 Quay Street", "", LOCATION_TOWER);
        tenant("7e4a4701-0000-4000-8000-000000000004", "Bay Traders", "TENANT", "11 Dock Lane", "", LOCATION_EXCHANGE);
        tenant("7e4a4701-0000-4000-8000-000000000005", "Pier Partners", "TENANT", "11 Dock Lane", "", LOCATION_EXCHANGE);
        tenant("7e4a4701-0000-4000-8000-000000000006", "Unit 1", "UNIT", "Unit 1", "North Row", LOCATION_MEWS);
        tenant("7e4a4701-0000-4000-8000-000000000007", "Unit 2", "UNIT", "Unit 2", "South Row", LOCATION_MEWS);
        locations.get(LOCATION_MERCURY).addProperty("is_elevator_feature_enabled", true);
        locations.put(LOCATION_WHARF, location(LOCATION_WHARF, 17, "Quayside Wharf", "HID", false,
                "15 Dock Lane", "Portsmouth", "America/New_York", 43.07, -70.75));
        locations.get(LOCATION_WHARF).addProperty("parent", CUSTOMER_DEPOT);
        locations.get(LOCATION_WHARF).addProperty("is_building_sync_enabled", true);

        accessGroup(LOCATION_MAIN, "Lobby");
        accessGroup(LOCATION_MAIN, "Gym");
        accessGroup(LOCATION_MAIN, "Roof Terrace");
        accessGroup(LOCATION_MERCURY, "Loading Bay");
        accessGroup(LOCATION_MERCURY, "Cold Store");
        accessGroup(LOCATION_TOWER, "Tower Lobby");
        accessGroup(LOCATION_DEPOT, "Depot Gate");
        accessGroup(LOCATION_DEPOT, "Parts Cage");
        accessGroup(LOCATION_MERCURY, "Lift Bank A").addProperty("type", "ELEVATOR");
        accessGroup(LOCATION_MERCURY, "Lift Bank B").addProperty("type", "ELEVATOR");
        accessGroup(LOCATION_WHARF, "Wharf Gate").addProperty("type", "BUILDING");
        accessGroup(LOCATION_WHARF, "Wharf Car Park").addProperty("type", "BUILDING");

        roles.put("a01e0001-0000-4000-8000-000000000001", role("a01e0001-0000-4000-8000-000000000001",
                "Location Admin", 1, false, new String[]{"CREATE", "READ", "UPDATE", "DELETE"},
                "USER", "LOCATION", "PIN", "CARD", "ACCESS_LOG", "AUDIT_LOG", "ACCESS_GROUP", "DOOR",
                "DOOR_REMOTE_QUICK_GRANT", "DOOR_REMOTE_LOCK_UNLOCK", "EMERGENCY", "EMERGENCY_PLAN",
                "EMERGENCY_PLAN_INVOCATION_AND_LOG", "SCHEDULE", "TENANT", "VM_INVITE", "VISITOR", "USER_GROUP_MEMBER",
                "ELEVATOR_ACCESS_GROUP"));
        roles.put("a01e0001-0000-4000-8000-000000000002", role("a01e0001-0000-4000-8000-000000000002",
                "Member", 3, true, new String[]{"READ"}, "DOOR"));
        roles.put("a01e0001-0000-4000-8000-000000000003", role("a01e0001-0000-4000-8000-000000000003",
                "Depot Manager", 1, false, new String[]{"CREATE", "READ", "UPDATE", "DELETE"}, "USER", "LOCATION", "ACCESS_GROUP", "TENANT"));
        roles.put("a01e0001-0000-4000-8000-000000000004", role("a01e0001-0000-4000-8000-000000000004",
                "Depot Staff", 3, true, new String[]{"READ"}, "DOOR"));
        roles.put("a01e0001-0000-4000-8000-000000000005", role("a01e0001-0000-4000-8000-000000000005",
                "User", 3, false, new String[]{"READ"}, "DOOR"));
        roles.put("a01e0001-0000-4000-8000-000000000006", role("a01e0001-0000-4000-8000-000000000006",
                "Tenant Host", 3, false, new String[]{"CREATE", "READ", "UPDATE"}, "VM_INVITE", "VISITOR"));

        users.put(ADMIN, user(ADMIN, "1", "Ada Admin", "ada.admin@harbour.example", "+16035550101", "ADMIN"));
        users.put(MEMBER, user(MEMBER, "2", "Max Member", "max.member@harbour.example", "+16035550102", null));
        addUserLocation(ADMIN, LOCATION_MAIN, "a01e0001-0000-4000-8000-000000000001", "ADMIN");
        addUserLocation(ADMIN, LOCATION_MERCURY, "a01e0001-0000-4000-8000-000000000001", "ADMIN");
        addUserLocation(MEMBER, LOCATION_MAIN, "a01e0001-0000-4000-8000-000000000002", "USER");
        addUserLocation(ADMIN, LOCATION_TOWER, "a01e0001-0000-4000-8000-000000000001", "ADMIN");
        String[][] tenantMembers = {{"Bea Barlow", "bea.barlow@acme.example"}, {"Cal Carver", "cal.carver@harbourlegal.example"},
                {"Dee Dorsey", "dee.dorsey@northwind.example"}};
        for (int i = 0; i < TENANTS.length; i++) {
            String uuid = "05e40001-0000-4000-8000-00000000001" + i;
            users.put(uuid, user(uuid, String.valueOf(10 + i), tenantMembers[i][0], tenantMembers[i][1], "+1603555011" + i, null));
            addUserLocation(uuid, LOCATION_TOWER, uuid.equals(TENANT_MEMBER) ? "a01e0001-0000-4000-8000-000000000006" : "a01e0001-0000-4000-8000-000000000002", "USER");
            userLocations.get(userLocations.size() - 1).addProperty("tenant_uuid", TENANTS[i][0]);
        }
        users.put(DEPOT_USER, user(DEPOT_USER, "20", "Nia Norris", "nia.norris@quayside.example", "+16035550120", null));
        addUserLocation(ADMIN, LOCATION_DEPOT, "a01e0001-0000-4000-8000-000000000003", "ADMIN");
        addUserLocation(ADMIN, LOCATION_EXCHANGE, "a01e0001-0000-4000-8000-000000000003", "ADMIN");
        addUserLocation(ADMIN, LOCATION_MEWS, "a01e0001-0000-4000-8000-000000000003", "ADMIN");
        // the wharf (building sync on): the admin holds it, Ravi Rao has a pending building access request there
        addUserLocation(ADMIN, LOCATION_WHARF, "a01e0001-0000-4000-8000-000000000003", "ADMIN");
        users.put(WHARF_USER, user(WHARF_USER, "21", "Ravi Rao", "ravi.rao@quayside.example", "+16035550121", null));
        addUserLocation(WHARF_USER, LOCATION_WHARF, "a01e0001-0000-4000-8000-000000000004", "USER");
        userLocations.get(userLocations.size() - 1).add("sync_request", syncRequest(1, "PENDING", "Wharf Gate"));
        // and a request at the depot that he cancelled himself (the status the row offers removal for)
        addUserLocation(WHARF_USER, LOCATION_DEPOT, "a01e0001-0000-4000-8000-000000000004", "USER");
        userLocations.get(userLocations.size() - 1).add("sync_request", syncRequest(2, "USER_CANCELLED"));
        for (JsonObject owned : new JsonObject[]{locations.get(LOCATION_DEPOT), roles.get("a01e0001-0000-4000-8000-000000000003"),
                roles.get("a01e0001-0000-4000-8000-000000000004"), users.get(DEPOT_USER), locations.get(LOCATION_EXCHANGE),
                locations.get(LOCATION_MEWS), roles.get("a01e0001-0000-4000-8000-000000000005"), locations.get(LOCATION_WHARF), users.get(WHARF_USER)}) {
            owned.addProperty("customer_uuid", CUSTOMER_DEPOT);
        }
        sessions.put(ADMIN_SESSION, ADMIN);
        sessions.put(MEMBER_SESSION, MEMBER);
        sessions.put(TENANT_SESSION, TENANT_MEMBER);
        for (String uuid : users.keySet()) passwords.put(uuid, LoginRoutes.PASSWORD);

        door("d0000001-0000-4000-8000-000000000001", "Front Entrance", LOCATION_MAIN);
        door("d0000001-0000-4000-8000-000000000002", "Server Room", LOCATION_MAIN);
        door("d0000001-0000-4000-8000-000000000003", "Loading Dock", LOCATION_MERCURY);
        schedule("5c000001-0000-4000-8000-000000000001", "Office Hours", LOCATION_MAIN, true);
        schedule("5c000001-0000-4000-8000-000000000002", "Weekend", LOCATION_MAIN, false);
        schedule("5c000001-0000-4000-8000-000000000003", "Office Hours", LOCATION_MERCURY, true);
        schedule("5c000001-0000-4000-8000-000000000004", "Weekend", LOCATION_MERCURY, false);
        doors.get("d0000001-0000-4000-8000-000000000003").addProperty("door_unlock_schedule_uuid", "5c000001-0000-4000-8000-000000000003");
        doors.get("d0000001-0000-4000-8000-000000000003").addProperty("is_door_unlock_schedule_enabled", false);
    }

    public static String now() {
        return java.time.Instant.now().toString();
    }

    /** The customer of a user location's location. */
    public String customerOf(JsonObject userLocation) {
        return locations.get(userLocation.get("location_uuid").getAsString()).get("customer_uuid").getAsString();
    }

    public List<JsonObject> userLocationsOf(String userUuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ul : userLocations) {
            if (ul.get("user_uuid").getAsString().equals(userUuid)) out.add(ul);
        }
        return out;
    }

    private void addUserLocation(String userUuid, String locationUuid, String roleUuid, String roleName) {
        JsonObject ul = new JsonObject();
        int id = nextId++;
        ul.addProperty("id", id);
        ul.addProperty("uuid", "0b1e0000-0000-4000-8000-" + String.format("%012d", id));
        ul.addProperty("user_uuid", userUuid);
        ul.addProperty("location_uuid", locationUuid);
        ul.addProperty("role_uuid", roleUuid);
        ul.addProperty("role", roleName);
        ul.addProperty("status", "ACTIVE");
        ul.addProperty("is_active", true);
        ul.addProperty("is_suspended", false);
        JsonArray groups = new JsonArray();
        for (JsonObject group : accessGroups.values()) {
            if (group.get("location_uuid").getAsString().equals(locationUuid) && group.get("type").getAsString().equals("DOOR")) {
                groups.add(group.deepCopy());
                break;
            }
        }
        ul.add("access_groups", groups);
        userLocations.add(ul);
    }

    private JsonObject accessGroup(String locationUuid, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("id", accessGroups.size() + 1);
        g.addProperty("uuid", UUID.nameUUIDFromBytes(name.getBytes()).toString());
        g.addProperty("name", name);
        g.addProperty("type", "DOOR");
        g.addProperty("location_uuid", locationUuid);
        accessGroups.put(g.get("uuid").getAsString(), g);
        return g;
    }

    private static JsonObject feature(String value, String label, boolean available) {
        JsonObject f = new JsonObject();
        f.addProperty("uuid", "fea70000-0000-4000-8000-000000000001");
        f.addProperty("value", value);
        f.addProperty("label", label);
        f.addProperty("is_available", available);
        f.addProperty("created_at", "2026-01-05T09:00:00Z");
        f.addProperty("updated_at", "2026-01-05T09:00:00Z");
        return f;
    }

    private static JsonObject licence(int limit, int used) {
        JsonObject l = new JsonObject();
        l.addProperty("limit", limit);
        l.addProperty("used", used);
        return l;
    }

    private static JsonObject location(String uuid, int id, String name, String hardware, boolean vm,
                                       String street, String city, String timezone, double lat, double lon) {
        JsonObject l = new JsonObject();
        l.addProperty("id", id);
        l.addProperty("uuid", uuid);
        l.addProperty("customer_uuid", CUSTOMER);
        l.addProperty("client_id", 1);
        l.addProperty("name", name);
        l.addProperty("type", "BUILDING");
        l.addProperty("parent", CUSTOMER);
        l.addProperty("hardware_provider", hardware);
        l.addProperty("is_building_sync_enabled", false);
        l.addProperty("is_elevator_feature_enabled", false);
        l.addProperty("is_default_floor_enabled", false);
        l.addProperty("is_vm_feature_enabled", vm);
        l.addProperty("latitude", lat);
        l.addProperty("longitude", lon);
        l.addProperty("radius_mile", 0.5);
        l.addProperty("address_line1", street);
        l.addProperty("address_line2", "");
        l.addProperty("city", city);
        l.addProperty("state", "NH");
        l.addProperty("zip", "03801");
        l.addProperty("timezone", timezone);
        l.addProperty("color", "#1F6FEB");
        return l;
    }

    private static JsonObject role(String uuid, String name, int hierarchy, boolean isDefault,
                                   String[] permissions, String... resources) {
        JsonObject r = new JsonObject();
        r.addProperty("uuid", uuid);
        r.addProperty("customer_uuid", CUSTOMER);
        r.addProperty("name", name);
        r.addProperty("description", name + " role");
        r.addProperty("is_default", isDefault);
        r.addProperty("role_hierarchy", hierarchy);
        JsonArray policy = new JsonArray();
        for (String resource : resources) {
            JsonObject p = new JsonObject();
            p.addProperty("resource", resource);
            JsonArray perms = new JsonArray();
            for (String permission : permissions) perms.add(permission);
            p.add("permissions", perms);
            p.addProperty("show_in_menu", true);
            policy.add(p);
        }
        r.add("policy", policy);
        return r;
    }

    private static JsonObject user(String uuid, String id, String name, String email, String phone, String globalRole) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("uuid", uuid);
        u.addProperty("customer_uuid", CUSTOMER);
        u.addProperty("name", name);
        u.addProperty("email", email);
        u.addProperty("mobile_phone", phone);
        u.addProperty("status", "ACTIVE");
        u.addProperty("is_registered", true);
        u.addProperty("is_sso_exempt", false);
        u.addProperty("allow_directory_sync", false);
        u.addProperty("department", "Operations");
        u.addProperty("employee_number", "E-" + id);
        u.addProperty("cost_center", "CC-10");
        u.addProperty("scim_external_id", "");
        u.addProperty("updated_at", "2026-01-05T09:00:00Z");
        u.add("avatar_url", new JsonObject());
        u.add("custom_attributes", new JsonArray());
        if (globalRole != null) {
            JsonObject role = new JsonObject();
            role.addProperty("uuid", "9a0b0000-0000-4000-8000-000000000001");
            role.addProperty("label", "Admin");
            role.addProperty("value", globalRole);
            u.add("role", role);
        }
        return u;
    }

    /** A user location's building access request (app.directory2.SyncRequest) for the named access groups. */
    JsonObject syncRequest(int n, String status, String... groups) {
        JsonObject request = new JsonObject();
        request.addProperty("uuid", "5e0c0000-0000-4000-8000-" + String.format("%012d", n));
        request.addProperty("status", status);
        JsonArray requested = new JsonArray();
        for (String name : groups) requested.add(accessGroups.get(UUID.nameUUIDFromBytes(name.getBytes()).toString()).deepCopy());
        request.add("access_groups", requested);
        return request;
    }

    private void tenant(String uuid, String name, String type, String line1, String line2, String locationUuid) {
        JsonObject t = new JsonObject();
        t.addProperty("uuid", uuid);
        t.addProperty("name", name);
        t.addProperty("type", type);
        t.addProperty("status", "ACTIVE");
        t.addProperty("address_line1", line1);
        t.addProperty("address_line2", line2);
        t.addProperty("location_uuid", locationUuid);
        tenants.put(uuid, t);
    }

    private void door(String uuid, String name, String locationUuid) {
        JsonObject d = new JsonObject();
        d.addProperty("uuid", uuid);
        d.addProperty("name", name);
        d.addProperty("location_uuid", locationUuid);
        d.addProperty("is_locked", true);
        d.addProperty("access_mode", "CARD_OR_MOBILE");
        d.addProperty("door_operator_type", "READER");
        doors.put(uuid, d);
        JsonObject r = new JsonObject();
        String readerUuid = "eade0000" + uuid.substring(8);
        r.addProperty("uuid", readerUuid);
        r.addProperty("name", name + " reader");
        r.addProperty("door_uuid", uuid);
        r.addProperty("location_uuid", locationUuid);
        r.addProperty("serial_number", "SN-" + uuid.substring(uuid.length() - 4));
        r.addProperty("is_online", true);
        readers.put(readerUuid, r);
    }

    private void schedule(String uuid, String name, String locationUuid, boolean on) {
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(schedules.size() + 1));
        s.addProperty("uuid", uuid);
        s.addProperty("name", name);
        s.addProperty("description", name + " schedule");
        s.addProperty("location_uuid", locationUuid);
        s.addProperty("property_id", locations.get(locationUuid).get("id").getAsString());
        s.add("days", new JsonArray());
        s.addProperty("s", "");
        s.addProperty("is_on", on);
        s.addProperty("created_at", "2026-01-05T09:00:00Z");
        s.addProperty("updated_at", "2026-01-05T09:00:00Z");
        schedules.put(uuid, s);
    }
}
