package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): the user detail screen's calls of
 * io.alsavel.admin.userDetail.service.UserDetailService on users-api. GET v2 answers as UsersRoutes'
 * GET v1 (the user with its user locations); DELETE v1/v2 of the user removes the user and its user
 * locations in that customer; DELETE v1/v2 of the avatar clears avatar_url. Each answers
 * app.model.UserDetailInfo.
 */
public final class UserDetailRoutes {

    private static final String SERVICE = "users-api";

    private UserDetailRoutes() {
    }

    static void register(Router router, State state) {
        Router.Handler get = ex -> {
            JsonObject user = userOf(ex, state);
            if (user != null) ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "User fetched successfully"));
        };
        router.on(SERVICE, "GET", "v2/customer/{customer-id}/user/{user-uuid}", get);
        Router.Handler delete = ex -> {
            JsonObject user = userOf(ex, state);
            if (user == null) return;
            JsonObject detail = UsersRoutes.detail(user, state);
            String uuid = user.get("uuid").getAsString();
            state.userLocations.removeIf(ul -> ul.get("user_uuid").getAsString().equals(uuid));
            state.users.remove(uuid);
            ex.reply(200, UsersRoutes.envelope(detail, "User deleted successfully"));
        };
        router.on(SERVICE, "DELETE", "v1/customer/{customer-id}/user/{user-uuid}", delete);
        router.on(SERVICE, "DELETE", "v2/customer/{customer-id}/user/{user-uuid}", delete);
        Router.Handler deleteAvatar = ex -> {
            JsonObject user = userOf(ex, state);
            if (user == null) return;
            user.add("avatar_url", new JsonObject());
            ex.reply(200, UsersRoutes.envelope(UsersRoutes.detail(user, state), "Avatar deleted successfully"));
        };
        router.on(SERVICE, "DELETE", "v1/customer/{customer-id}/user/{user-uuid}/avatar", deleteAvatar);
        router.on(SERVICE, "DELETE", "v2/customer/{customer-id}/user/{user-uuid}/avatar", deleteAvatar);
    }

    /** The signed-in caller's view of a user of the customer; answers 401/404 itself and gives null. */
    private static JsonObject userOf(Router.Exchange ex, State state) {
        if (AuthRoutes.user(ex, state) == null) return null;
        JsonObject user = state.users.get(ex.param("user-uuid"));
        if (user == null || !user.get("customer_uuid").getAsString().equals(ex.param("customer-id"))) {
            ex.error(404, "User not found");
            return null;
        }
        return user;
    }
}
