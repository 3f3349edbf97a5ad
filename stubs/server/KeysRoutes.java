package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): the RENSATRO mobile-access service
 * (integration-mobile-access) that the key chain tab asks for the user's keys
 * (app.keychain2.DeviceSupportContainer.getRensatroKeys, answered as rensatro.RensatroKeyResponse).
 * It seeds the member two keys at the customer, one ACTIVE and one PENDING, and holds none for the
 * admin. The activate button's request (activateRensatroKey) activates the user's first key that
 * is not ACTIVE, issuing its key material (device_uid, kmd, cp as hex), and answers with that key.
 */
public final class KeysRoutes {

    private KeysRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, List<JsonObject>> keysByUser = new LinkedHashMap<>();
        List<JsonObject> keys = new ArrayList<>();
        keys.add(key(State.MEMBER, 1, "ACTIVE"));
        keys.add(key(State.MEMBER, 2, "PENDING"));
        keysByUser.put(State.MEMBER, keys);

        router.on("integration-mobile-access", "GET", "v1/user/me/mobile_key", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonArray data = new JsonArray();
            for (JsonObject key : keysByUser.getOrDefault(user.get("uuid").getAsString(), new ArrayList<>())) {
                data.add(key);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("message", data.size() + " keys");
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.add("meta", meta);
            ex.reply(200, reply);
        });

        router.on("integration-mobile-access", "POST", "v1/user/me/mobile_key/activate", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonArray data = new JsonArray();
            for (JsonObject key : keysByUser.getOrDefault(user.get("uuid").getAsString(), new ArrayList<>())) {
                if (!"ACTIVE".equals(key.get("status").getAsString())) {
                    key.addProperty("status", "ACTIVE");
                    key.addProperty("device_uid", hex(7));
                    key.addProperty("kmd", hex(16));
                    key.addProperty("cp", hex(16));
                    data.add(key);
                    break;
                }
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("message", data.size() == 0 ? "No key to activate" : "Key activated");
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.add("meta", meta);
            ex.reply(200, reply);
        });
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject key(String userUuid, int n, String status) {
        JsonObject key = new JsonObject();
        key.addProperty("uuid", String.format("6e700001-0000-4000-8000-%012d", n));
        key.addProperty("user_uuid", userUuid);
        key.addProperty("customer_uuid", State.CUSTOMER);
        key.addProperty("card_number", String.format("%08d", 10000000 + n));
        key.addProperty("card_format", "H10301");
        key.addProperty("facility_code", 42);
        key.addProperty("status", status);
        key.addProperty("cp", "");
        key.addProperty("kmd", "");
        key.addProperty("device_uid", "");
        key.addProperty("created_at", "2026-01-05T09:00:00Z");
        key.addProperty("updated_at", "2026-01-05T09:00:00Z");
        return key;
    }
}
