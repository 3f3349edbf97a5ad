package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (not part of the app): the user picker's list (DA 1001009) on users-api,
 * the page-numbered v1/customer/{c}/user of UserListService.getUserList, and of UserService's
 * getUsers (the users tab's search, q) and getFilteredUsers (its filter, at a customer without user
 * groups), answered as app.directory2.UserResponse: the customer's users by name, filtered by
 * user_status, by q or user_name (part of the name or email) and, as UserListRoutes.held, by
 * location_uuid, role_uuid, access_group_uuid and tenant_uuid on the user's user locations, paged
 * by page (from 1) and page_size.
 */
public final class UserPickerRoutes {

    private UserPickerRoutes() {
    }

    static void register(Router router, State state) {
        router.on("users-api", "GET", "v1/customer/{customer-id}/user", ex -> {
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
                if (words.contains(needle) && UserListRoutes.held(ex, user, state)) found.add(user);
            }
            found.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
            int size = Math.max(1, ex.queryInt("page_size", 10));
            int from = Math.min(found.size(), (Math.max(1, ex.queryInt("page", 1)) - 1) * size);
            int to = Math.min(found.size(), from + size);
            JsonArray data = new JsonArray();
            for (int i = from; i < to; i++) data.add(UsersRoutes.detail(found.get(i), state));
            JsonObject meta = new JsonObject();
            meta.addProperty("message", "Users fetched successfully");
            JsonObject json = new JsonObject();
            json.add("data", data);
            json.add("meta", meta);
            ex.reply(200, json);
        });
    }
}
