package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server (not part of the app): users-api routes of the settings screens. Change password
 * (app.api.UserApi, answered as app.error.StatusResponse): the old password must be the user's
 * current one in State.passwords (LoginRoutes.PASSWORD until changed here), the new one then becomes it.
 * Notification settings (api.settings.SettingsApi, settings.dto.NotificationPayload answered as
 * VisitorNotificationResult): each PUT stores the sent items by name for the user, under the
 * visitor or the general settings, and answers all the items stored there.
 */
public final class AccountSettingsRoutes {

    private static final String SERVICE = "users-api";

    private AccountSettingsRoutes() {
    }

    static void register(Router router, State state) {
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
            if (!state.passwords.get(uuid).equals(oldPassword)) {
                ex.error(422, "The old password is not correct");
                return;
            }
            state.passwords.put(uuid, newPassword);
            ex.reply(200, UsersRoutes.envelope(new JsonObject(), "Password changed successfully"));
        });

        // "visitor:" or "general:" plus the user uuid, to its items by name
        Map<String, Map<String, JsonObject>> settings = new HashMap<>();
        for (String kind : new String[]{"visitor", "general"}) {
            String path = "visitor".equals(kind) ? "v1/user/me/settings/visitor" : "v1/user/me/settings";
            router.on(SERVICE, "PUT", path, ex -> {
                JsonObject user = AuthRoutes.user(ex, state);
                if (user == null) return;
                JsonArray sent = ex.jsonBody().getAsJsonArray("notifications");
                if (sent == null) {
                    ex.error(422, "notifications is required");
                    return;
                }
                Map<String, JsonObject> stored = settings.computeIfAbsent(kind + ":" + user.get("uuid").getAsString(),
                        k -> new LinkedHashMap<>());
                for (JsonElement item : sent) {
                    JsonObject notification = item.getAsJsonObject();
                    if (notification.get("name") == null || notification.get("settings") == null) {
                        ex.error(422, "Each notification needs a name and settings");
                        return;
                    }
                    stored.put(notification.get("name").getAsString(), notification.deepCopy());
                }
                JsonArray notifications = new JsonArray();
                for (JsonObject notification : stored.values()) notifications.add(notification);
                JsonObject data = new JsonObject();
                data.add("notifications", notifications);
                ex.reply(200, UsersRoutes.envelope(data, "Settings updated successfully"));
            });
        }
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
