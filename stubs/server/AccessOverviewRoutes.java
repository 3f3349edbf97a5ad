package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in routes of the access overview (AccessOverViewService on users-api): one user's
 * locations (UserLocationListResponse) and the card access update that suspends or activates them.
 */
final class AccessOverviewRoutes {
    private static final String SERVICE = "users-api";

    private AccessOverviewRoutes() {
    }

    static void register(Router router, State state) {
        router.on(SERVICE, "GET", "v2/customer/{customer-uuid}/user/{user-uuid}/locations", ex -> {
            JsonObject user = user(ex, state);
            if (user == null) return;
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state).get("user_locations"), "Locations fetched successfully"));
        });
        router.on(SERVICE, "PUT", "v1/customer/{customer-uuid}/user/{user-uuid}/card_access", ex -> {
            JsonObject user = user(ex, state);
            if (user == null) return;
            JsonObject body = ex.jsonBody();
            boolean revoked = body.get("is_card_access_revoked").getAsBoolean();
            Set<String> wanted = new HashSet<>();
            JsonArray uuids = body.getAsJsonArray("location_uuids");
            if (uuids != null) for (JsonElement u : uuids) wanted.add(u.getAsString());
            for (JsonObject ul : state.userLocationsOf(user.get("uuid").getAsString())) {
                if (wanted.contains(ul.get("location_uuid").getAsString())) ul.addProperty("is_suspended", revoked);
            }
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "Card access updated successfully"));
        });
    }

    /** The caller must be signed in; the user must belong to the customer in the path. */
    private static JsonObject user(Router.Exchange ex, State state) {
        if (AuthRoutes.user(ex, state) == null) return null;
        JsonObject user = state.users.get(ex.param("user-uuid"));
        if (user == null || !user.get("customer_uuid").getAsString().equals(ex.param("customer-uuid"))) {
            ex.error(404, "User not found");
            return null;
        }
        return user;
    }
}
