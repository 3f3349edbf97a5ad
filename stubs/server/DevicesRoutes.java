package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server (not part of the app): users-api routes of the push token that
 * app.api3.UsersApi calls. A device is app.device.DeviceInfo (os, device_uuid, push_token,
 * bundle_id, os_version, model, app_version), kept per user, device_uuid and bundle_id.
 * Registering answers 201 with the stored record; unregistering answers 204, or 404 when that
 * device is not registered.
 */
public final class DevicesRoutes {

    private static final String SERVICE = "users-api";

    private DevicesRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, JsonObject> devices = new LinkedHashMap<>();
        router.on(SERVICE, "POST", "v1/user/me/device", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject device = ex.jsonBody();
            if (!device.has("device_uuid") || !device.has("push_token")) {
                ex.error(422, "device_uuid and push_token are required");
                return;
            }
            device.add("user_uuid", user.get("uuid"));
            device.addProperty("updated_at", State.now());
            devices.put(key(user, device.get("device_uuid").getAsString(),
                    device.has("bundle_id") ? device.get("bundle_id").getAsString() : null), device);
            ex.reply(201, device);
        });
        router.on(SERVICE, "DELETE", "v1/user/me/device/{device-uuid}", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            if (devices.remove(key(user, ex.param("device-uuid"), ex.query("bundle_id"))) == null) {
                ex.error(404, "Device not found");
                return;
            }
            ex.status = 204;
            ex.replyBody = "";
        });
    }

    private static String key(JsonObject user, String deviceUuid, String bundleId) {
        return user.get("uuid").getAsString() + "/" + deviceUuid + "/" + bundleId;
    }
}
