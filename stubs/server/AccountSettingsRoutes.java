package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server (not part of the app): users-api routes of the settings screens. Change password
 * (app.api.UserApi, answered as app.error.StatusResponse): the old password must be the user's
 * current one (LoginRoutes.PASSWORD until changed here), the new one then becomes it.
 */
public final class AccountSettingsRoutes {

    private static final String SERVICE = "users-api";

    private AccountSettingsRoutes() {
    }

    static void register(Router router, State state) {
        // user uuid to its changed password
        Map<String, String> passwords = new HashMap<>();

        router.on(SERVICE, "POST", "v1/user/me/change_password", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            String uuid = user.get("uuid").getAsString();
            JsonObject body = ex.jsonBody();
            String oldPassword = text(body.get("old_password"));
            String newPassword = text(body.get("new_password"));
            if (newPassword == null || newPassword.isEmpty()) {
                ex.error(422, "new_password is required");
                return;
            }
            if (!passwords.getOrDefault(uuid, LoginRoutes.PASSWORD).equals(oldPassword)) {
                ex.error(422, "The old password is not correct");
                return;
            }
            passwords.put(uuid, newPassword);
            ex.reply(200, UsersRoutes.envelope(new JsonObject(), "Password changed successfully"));
        });
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
