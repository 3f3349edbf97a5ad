package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (not part of the app): the users list on users-api, the cursor-paged
 * v2/customer/{c}/user that UserViewModel loads and searches (UserListService.getUsersV2 /
 * searchUsersV2), answered as app.directory2.UserListResponse: the customer's users as user
 * details, by name, filtered by user_status (its value case-insensitive; none is every status), by
 * user_name or q (part of the name or email) and by the filter's role_uuid, access_group_uuid
 * (repeated: any of them) and tenant_uuid, held on one of the user's user locations, paged by
 * page_size from starting_after (a uuid).
 */
public final class UserListRoutes {

    private UserListRoutes() {
    }

    static void register(Router router, State state) {
        router.on("users-api", "GET", "v2/customer/{customer-id}/user", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String customer = ex.param("customer-id");
            if (!state.customers.containsKey(customer)) {
                ex.error(404, "Customer not found");
                return;
            }
            String status = ex.query("user_status");
            String text = ex.query("q") != null ? ex.query("q") : ex.query("user_name");
            String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : state.users.values()) {
                if (!customer.equals(user.get("customer_uuid").getAsString())) continue;
                if (status != null && !status.isEmpty() && !status.equalsIgnoreCase(user.get("status").getAsString())) continue;
                String words = (user.get("name").getAsString() + " " + user.get("email").getAsString()).toLowerCase(Locale.ROOT);
                if (words.contains(needle) && held(ex, user, state)) found.add(user);
            }
            found.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
            String after = ex.query("starting_after");
            int from = 0;
            if (after != null && !after.isEmpty()) {
                while (from < found.size() && !found.get(from).get("uuid").getAsString().equals(after)) from++;
                from++;
            }
            int to = Math.min(found.size(), from + Math.max(1, ex.queryInt("page_size", 10)));
            JsonArray data = new JsonArray();
            for (int i = from; i < to; i++) data.add(UsersRoutes.detail(found.get(i), state));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("has_more", to < found.size());
            pagination.addProperty("next_cursor", to > from ? found.get(to - 1).get("uuid").getAsString() : "");
            pagination.addProperty("prev_cursor", after == null ? "" : after);
            JsonObject meta = new JsonObject();
            meta.addProperty("message", "Users fetched successfully");
            meta.add("pagination", pagination);
            JsonObject json = new JsonObject();
            json.add("data", data);
            json.add("meta", meta);
            ex.reply(200, json);
        });
    }

    /**
     * Whether one of the user's user locations is at location_uuid and has role_uuid, one of the
     * access_group_uuid values and tenant_uuid; each one not sent, or sent empty, is not asked.
     */
    static boolean held(Router.Exchange ex, JsonObject user, State state) {
        String location = ex.query("location_uuid");
        String role = ex.query("role_uuid");
        String tenant = ex.query("tenant_uuid");
        List<String> groups = new ArrayList<>(ex.queryAll("access_group_uuid"));
        groups.removeIf(String::isEmpty);
        for (JsonObject ul : state.userLocationsOf(user.get("uuid").getAsString())) {
            if (location != null && !location.isEmpty() && !location.equals(ul.get("location_uuid").getAsString())) continue;
            if (role != null && !role.isEmpty() && !role.equals(ul.get("role_uuid").getAsString())) continue;
            JsonElement held = ul.get("tenant_uuid");
            if (tenant != null && !tenant.isEmpty() && (held == null || held.isJsonNull() || !tenant.equals(held.getAsString()))) continue;
            boolean inGroup = groups.isEmpty();
            for (JsonElement g : ul.has("access_groups") ? ul.getAsJsonArray("access_groups") : new JsonArray()) {
                inGroup |= groups.contains(g.getAsJsonObject().get("uuid").getAsString());
            }
            if (inGroup) return true;
        }
        return (location == null || location.isEmpty()) && (role == null || role.isEmpty())
                && (tenant == null || tenant.isEmpty()) && groups.isEmpty();
    }
}
