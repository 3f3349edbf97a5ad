/*
 * Serves the user-group calls from an in-memory table of groups that lives only in this
 * registration, while memberships sit in the shared state.userGroups map and so outlive each
 * request. Each handler first checks sign-in through AuthRoutes.user, then answers 404 for an
 * unknown customer or user. The search pages by page number, while the assigned and unassigned
 * lists page after the starting_after uuid, and an unknown uuid there gives an empty page. The
 * POST applies its operations in order and stops at the first unknown group or operation with an
 * error, keeping the changes made before it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server (not part of the app): the user-group calls (io.alsavel.admin.userGroup
 * .service.UserGroupService) on users-api. It seeds three groups of the first customer (the
 * other has none) and puts the member in the first. Shapes: usergroup.UserGroup; a customer search page is
 * usergroup.AllUserGroupsResponse (row_count: all matches), a user's assigned/unassigned page is
 * app.usergroup.model.GroupItem (order: the uuid to send as starting_after next, row_count:
 * whether more follow); the add/remove answer is app.error.StatusResponse.
 */
public final class UserGroupsRoutes {

    private static final String SERVICE = "users-api";
    public static final String GROUP_STAFF = "9a000001-0000-4000-8000-000000000001";
    public static final String GROUP_CONTRACTORS = "9a000001-0000-4000-8000-000000000002";
    public static final String GROUP_NIGHT = "9a000001-0000-4000-8000-000000000003";

    private UserGroupsRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        groups.put(GROUP_STAFF, group(1, GROUP_STAFF, "Staff", "Everyone on the payroll", null));
        groups.put(GROUP_CONTRACTORS, group(2, GROUP_CONTRACTORS, "Contractors", null, "OKTA"));
        groups.put(GROUP_NIGHT, group(3, GROUP_NIGHT, "Night Shift", "After 22:00", null));
        // user uuid to the uuids of its groups
        Map<String, Set<String>> members = state.userGroups;
        members.computeIfAbsent(State.MEMBER, k -> new LinkedHashSet<>()).add(GROUP_STAFF);

        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/user_group/search", ex -> {
            if (AuthRoutes.user(ex, state) == null || !customer(ex, state)) return;
            List<JsonObject> found = named(groups.values(), ex);
            int pageSize = Math.max(1, ex.queryInt("page_size", 20));
            int from = Math.max(0, (ex.queryInt("page", 1) - 1) * pageSize);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + pageSize); i++) page.add(found.get(i));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("row_count", found.size());
            ex.reply(200, pageOf(page, pagination));
        });
        for (String kind : new String[]{"assigned", "unassigned"}) {
            boolean assigned = kind.equals("assigned");
            router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/user/{user-uuid}/user_group/" + kind, ex -> {
                if (AuthRoutes.user(ex, state) == null || !customer(ex, state) || !user(ex, state)) return;
                Set<String> mine = members.getOrDefault(ex.param("user-uuid"), Set.of());
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : named(groups.values(), ex)) {
                    if (mine.contains(g.get("uuid").getAsString()) == assigned) found.add(g);
                }
                String after = ex.query("starting_after");
                int from = 0;
                if (after != null && !after.isEmpty()) {
                    while (from < found.size() && !found.get(from).get("uuid").getAsString().equals(after)) from++;
                    from++;
                }
                int to = Math.min(found.size(), from + Math.max(1, ex.queryInt("page_size", 20)));
                JsonArray page = new JsonArray();
                for (int i = from; i < to; i++) page.add(found.get(i));
                JsonObject pagination = new JsonObject();
                pagination.addProperty("order", to > from ? found.get(to - 1).get("uuid").getAsString() : "");
                pagination.addProperty("row_count", to < found.size());
                ex.reply(200, pageOf(page, pagination));
            });
        }
        router.on(SERVICE, "POST", "v1/customer/{customer-uuid}/user/{user-uuid}/user_group", ex -> {
            if (AuthRoutes.user(ex, state) == null || !customer(ex, state) || !user(ex, state)) return;
            JsonArray operations = ex.jsonBody().getAsJsonArray("operations");
            if (operations == null) {
                ex.error(400, "operations is required");
                return;
            }
            Set<String> mine = members.computeIfAbsent(ex.param("user-uuid"), k -> new LinkedHashSet<>());
            for (JsonElement element : operations) {
                JsonObject operation = element.getAsJsonObject();
                String op = operation.get("operation").getAsString();
                for (JsonElement uuid : operation.getAsJsonArray("user_group_uuids")) {
                    if (!groups.containsKey(uuid.getAsString()) || !State.CUSTOMER.equals(ex.param("customer-uuid"))) {
                        ex.error(404, "User group not found");
                        return;
                    }
                    if (op.equals("add")) mine.add(uuid.getAsString());
                    else if (op.equals("remove")) mine.remove(uuid.getAsString());
                    else {
                        ex.error(400, "Unknown operation " + op);
                        return;
                    }
                }
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("status", 200);
            meta.addProperty("message", "User groups updated successfully");
            JsonObject json = new JsonObject();
            json.add("meta", meta);
            ex.reply(200, json);
        });
    }

    private static boolean customer(Router.Exchange ex, State state) {
        if (state.customers.containsKey(ex.param("customer-uuid"))) return true;
        ex.error(404, "Customer not found");
        return false;
    }

    private static boolean user(Router.Exchange ex, State state) {
        if (state.users.containsKey(ex.param("user-uuid"))) return true;
        ex.error(404, "User not found");
        return false;
    }

    /** The path customer's groups whose name holds the query's name (the seeded ones are the first customer's). */
    private static List<JsonObject> named(Iterable<JsonObject> groups, Router.Exchange ex) {
        String name = ex.query("name");
        String needle = name == null ? "" : name.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (!State.CUSTOMER.equals(ex.param("customer-uuid"))) return found;
        for (JsonObject g : groups) {
            if (g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) found.add(g);
        }
        return found;
    }

    private static JsonObject pageOf(JsonArray page, JsonObject pagination) {
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject json = new JsonObject();
        json.add("groups", page);
        json.add("meta", meta);
        return json;
    }

    private static JsonObject group(int id, String uuid, String name, String description, String actorType) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("uuid", uuid);
        g.addProperty("name", name);
        g.addProperty("description", description);
        g.addProperty("is_enabled", true);
        if (actorType != null) g.addProperty("actor_type", actorType);
        return g;
    }
}
