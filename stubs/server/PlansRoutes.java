package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server (not part of the app): emergency plans on ac-api, as PelreZaService and
 * MeldaNiaService ask them: the plan list (by location, name, favourites only; page numbers),
 * the caller's favourite flag, trigger and revert (with a note), and a plan's controller status
 * (the doors of the plan's location, each with its reader online). Favourites are kept per user.
 * Seed: "Fire Drill" and "Full Lockdown" at the main location, "Dock Lockdown" (triggered) at the
 * warehouse; the admin has "Fire Drill" as a favourite. The plans are kept in {@link State#plans},
 * which SettingsRoutes' trigger count reads.
 */
public final class PlansRoutes {

    private PlansRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, JsonObject> plans = state.plans;
        plan(plans, "e0000002-0000-4000-8000-000000000001", "Fire Drill", State.LOCATION_MAIN, state);
        plan(plans, "e0000002-0000-4000-8000-000000000002", "Full Lockdown", State.LOCATION_MAIN, state);
        plan(plans, "e0000002-0000-4000-8000-000000000003", "Dock Lockdown", State.LOCATION_MERCURY, state);
        plans.get("e0000002-0000-4000-8000-000000000003").addProperty("is_triggered", true);
        plans.get("e0000002-0000-4000-8000-000000000003").addProperty("current_status", "TRIGGERED");
        // user uuid -> favourite plan uuids
        Map<String, Set<String>> favorites = new LinkedHashMap<>();

        router.on("ac-api", "POST", "v1/customer/{customer-uuid}/emergency_plan/list", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            Set<String> mine = favoritesOf(favorites, user, state);
            JsonObject body = ex.jsonBody();
            JsonArray locations = body.getAsJsonArray("location_uuids");
            if (locations == null) {
                ex.error(400, "location_uuids is required");
                return;
            }
            Set<String> wanted = new HashSet<>();
            for (JsonElement l : locations) wanted.add(l.getAsString());
            String name = body.has("emergency_plan_name") && !body.get("emergency_plan_name").isJsonNull()
                    ? body.get("emergency_plan_name").getAsString().toLowerCase() : null;
            boolean favoritesOnly = body.has("is_favorite") && body.get("is_favorite").getAsBoolean();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject plan : plans.values()) {
                if (!plan.get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) continue;
                if (!wanted.contains(plan.get("location_uuid").getAsString())) continue;
                if (name != null && !plan.get("name").getAsString().toLowerCase().contains(name)) continue;
                boolean favorite = mine.contains(plan.get("uuid").getAsString());
                if (favoritesOnly && !favorite) continue;
                JsonObject copy = plan.deepCopy();
                copy.addProperty("is_favorite", favorite);
                found.add(copy);
            }
            int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
            int size = Math.max(1, body.has("page_size") ? body.get("page_size").getAsInt() : 10);
            JsonArray data = new JsonArray();
            int from = (page - 1) * size;
            for (int i = from; i < Math.min(found.size(), from + size); i++) data.add(found.get(i));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("from", from + 1);
            pagination.addProperty("to", from + data.size());
            pagination.addProperty("page", page);
            pagination.addProperty("page_size", size);
            pagination.addProperty("page_count", (found.size() + size - 1) / size);
            pagination.addProperty("row_count", found.size());
            pagination.addProperty("order", body.has("order") ? body.get("order").getAsString() : "DESC");
            pagination.addProperty("order_by", body.has("order_by") ? body.get("order_by").getAsString() : "updated_at");
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.add("meta", meta("Emergency plans fetched successfully", pagination));
            ex.reply(200, reply);
        });

        router.on("ac-api", "PUT", "v1/emergency_plan/{plan-uuid}/favorite/me", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject plan = plans.get(ex.param("plan-uuid"));
            if (plan == null) {
                ex.error(404, "Emergency plan not found");
                return;
            }
            boolean favorite = ex.jsonBody().get("is_favorite").getAsBoolean();
            Set<String> mine = favoritesOf(favorites, user, state);
            if (favorite) mine.add(plan.get("uuid").getAsString());
            else mine.remove(plan.get("uuid").getAsString());
            JsonObject copy = plan.deepCopy();
            copy.addProperty("is_favorite", favorite);
            reply(ex, copy, favorite ? "Added to favorites" : "Removed from favorites");
        });

        router.on("ac-api", "PUT", "v1/customer/{customer-uuid}/emergency_plan/{plan-uuid}/trigger", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject plan = plans.get(ex.param("plan-uuid"));
            if (plan == null || !plan.get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) {
                ex.error(404, "Emergency plan not found");
                return;
            }
            if (plan.get("is_triggered").getAsBoolean()) {
                ex.error(409, "Emergency plan is already triggered");
                return;
            }
            plan.addProperty("is_triggered", true);
            plan.addProperty("current_status", "TRIGGERED");
            touch(plan, user);
            reply(ex, withFavorite(plan, favoritesOf(favorites, user, state)), "Emergency plan triggered successfully");
        });

        router.on("ac-api", "PUT", "v1/customer/{customer-uuid}/emergency_plan/{plan-uuid}/revert", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject plan = plans.get(ex.param("plan-uuid"));
            if (plan == null || !plan.get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) {
                ex.error(404, "Emergency plan not found");
                return;
            }
            if (!plan.get("is_triggered").getAsBoolean()) {
                ex.error(409, "Emergency plan is not triggered");
                return;
            }
            JsonElement note = ex.jsonBody().get("note");
            plan.addProperty("is_triggered", false);
            plan.addProperty("current_status", "REVERTED");
            plan.addProperty("revert_note", note == null || note.isJsonNull() ? null : note.getAsString());
            touch(plan, user);
            reply(ex, withFavorite(plan, favoritesOf(favorites, user, state)), "Emergency plan reverted successfully");
        });

        router.on("ac-api", "GET", "v1/emergency_plan/{plan-uuid}/controller_status", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject plan = plans.get(ex.param("plan-uuid"));
            if (plan == null) {
                ex.error(404, "Emergency plan not found");
                return;
            }
            int doors = 0;
            for (JsonObject door : state.doors.values()) {
                if (plan.get("location_uuid").getAsString().equals(door.get("location_uuid").getAsString())) doors++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("door_count", doors);
            data.addProperty("door_controller_count", doors);
            data.addProperty("door_online_controller_count", doors);
            data.addProperty("control_point_count", doors);
            data.addProperty("control_point_controller_count", doors);
            data.addProperty("control_point_online_controller_count", doors);
            data.addProperty("monitor_point_count", 0);
            data.addProperty("monitor_point_controller_count", 0);
            data.addProperty("monitor_point_online_controller_count", 0);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.add("meta", meta("Controller status fetched successfully", null));
            ex.reply(200, reply);
        });
    }

    private static Set<String> favoritesOf(Map<String, Set<String>> favorites, JsonObject user, State state) {
        return favorites.computeIfAbsent(user.get("uuid").getAsString(), uuid -> {
            Set<String> seeded = new HashSet<>();
            if (State.ADMIN.equals(uuid)) seeded.add("e0000002-0000-4000-8000-000000000001");
            return seeded;
        });
    }

    private static void plan(Map<String, JsonObject> plans, String uuid, String name, String locationUuid, State state) {
        JsonObject location = state.locations.get(locationUuid);
        JsonObject plan = new JsonObject();
        plan.addProperty("uuid", uuid);
        plan.addProperty("name", name);
        plan.addProperty("description", name + " plan");
        plan.addProperty("customer_uuid", State.CUSTOMER);
        plan.addProperty("location_uuid", locationUuid);
        plan.addProperty("location_name", location.get("name").getAsString());
        plan.addProperty("emergency_plan_type", "LOCKDOWN");
        plan.addProperty("current_status", "REVERTED");
        plan.addProperty("is_triggered", false);
        plan.addProperty("is_inbuilt", false);
        plan.addProperty("is_favorite", false);
        plan.addProperty("created_at", State.now());
        plan.addProperty("created_by_name", "System");
        plan.addProperty("created_by_uuid", "");
        plan.addProperty("updated_at", State.now());
        plan.addProperty("updated_by_name", "System");
        plan.addProperty("updated_by_uuid", "");
        plans.put(uuid, plan);
    }

    private static JsonObject withFavorite(JsonObject plan, Set<String> mine) {
        JsonObject copy = plan.deepCopy();
        copy.addProperty("is_favorite", mine.contains(plan.get("uuid").getAsString()));
        return copy;
    }

    private static void touch(JsonObject plan, JsonObject user) {
        plan.addProperty("updated_at", State.now());
        plan.addProperty("updated_by_uuid", user.get("uuid").getAsString());
        plan.addProperty("updated_by_name", user.get("name").getAsString());
    }

    private static JsonObject meta(String message, JsonObject pagination) {
        JsonObject meta = new JsonObject();
        meta.addProperty("message", message);
        if (pagination != null) meta.add("pagination", pagination);
        return meta;
    }

    private static void reply(Router.Exchange ex, JsonObject plan, String message) {
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", 1);
        JsonObject reply = new JsonObject();
        reply.add("data", plan);
        reply.add("meta", meta(message, pagination));
        ex.reply(200, reply);
    }
}
