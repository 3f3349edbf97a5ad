/*
 * Keeps each location's emergency status in a map that the ac-api and mercury-ac-api routes share,
 * so both services read and change the same state. A status is created on first use with hold
 * close and lockdown off, and lasts only while this server instance runs.
 */
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server (not part of the app): a location's emergency state from
 * api.emergency.EmergencyApi, on ac-api and mercury-ac-api: the status
 * (telneTra.TelneTraModel: hold status "open"/"close", lockdown on/off), lockdown set/reset and
 * hold open/close. Every location starts with both off.
 */
public final class EmergencyRoutes {

    private EmergencyRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, JsonObject> statuses = new HashMap<>();
        for (String service : new String[] {"ac-api", "mercury-ac-api"}) {
            router.on(service, "GET", "v1/location/{location-uuid}/emergency/status", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                ex.reply(200, UsersRoutes.envelope(status(statuses, ex.param("location-uuid")), "Status fetched successfully"));
            });
            router.on(service, "PUT", "v1/location/{location-uuid}/emergency/lockdown/{lockdown-type}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String type = ex.param("lockdown-type");
                if (!"set".equals(type) && !"reset".equals(type)) {
                    ex.error(400, "Unknown action " + type);
                    return;
                }
                status(statuses, ex.param("location-uuid")).addProperty("emergency_lockdown_status", "set".equals(type));
                ex.reply(200, reply("set".equals(type) ? "Lockdown started" : "Lockdown ended"));
            });
            router.on(service, "PUT", "v1/location/{location-uuid}/emergency/hold/{door-type}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                String type = ex.param("door-type");
                if (!"open".equals(type) && !"close".equals(type)) {
                    ex.error(400, "Unknown action " + type);
                    return;
                }
                status(statuses, ex.param("location-uuid")).addProperty("emergency_hold_status", type);
                ex.reply(200, reply("open".equals(type) ? "Doors held open" : "Hold open ended"));
            });
        }
    }

    private static JsonObject status(Map<String, JsonObject> statuses, String locationUuid) {
        return statuses.computeIfAbsent(locationUuid, uuid -> {
            JsonObject status = new JsonObject();
            status.addProperty("emergency_hold_status", "close");
            status.addProperty("emergency_lockdown_status", false);
            return status;
        });
    }

    private static JsonObject reply(String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("meta", meta);
        return reply;
    }
}
