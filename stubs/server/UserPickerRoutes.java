package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (not part of the app): the user picker's list (J26, DA 1001009) on users-api,
 * the page-numbered v1/customer/{c}/user of UserListService.getUserList, answered as
 * app.directory2.UserResponse: the customer's users by name, filtered by user_status and, when
 * given, by location_uuid (users holding that location), paged by page (from 1) and page_size.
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
            String location = ex.query("location_uuid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : state.users.values()) {
                if (!customer.equals(user.get("customer_uuid").getAsString())) continue;
                if (status != null && !status.isEmpty() && !status.equalsIgnoreCase(user.get("status").getAsString())) continue;
                if (location != null && !location.isEmpty() && state.userLocationsOf(user.get("uuid").getAsString()).stream()
                        .noneMatch(ul -> location.equals(ul.get("location_uuid").getAsString()))) continue;
                found.add(user);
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
