package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): a door's detail screen (AltaLiaService) and its
 * schedule (app.schedule.AcClient), on ac-api and mercury-ac-api. Lock and unlock
 * (v1/door/{d}/lock|unlock), the access mode (v1/door/{d}/access), rename (v1/door/{d}, and
 * v1/reader/{d} by the door's id for doors not on Mercury), lockdown of a door or of its reader
 * (v1/door|reader/{id}/set_lockdown|reset_lockdown), the reader access modes (static/{file}) and
 * the door's unlock schedule (v1/schedule/{door}: by the door's uuid with a GaldaLinModel body, or
 * by its id with the edited door). Each change is kept on the door's record in State and answered
 * with the door as a DoorListModel.Lock. Registered before DoorsRoutes, whose
 * v1/door/{d}/{quick-grant-type} would otherwise take lock/unlock.
 */
public final class DoorDetailRoutes {

    private DoorDetailRoutes() {
    }

    static void register(Router router, State state) {
        for (String service : new String[] {"ac-api", "mercury-ac-api"}) {
            for (String action : new String[] {"lock", "unlock"}) {
                router.on(service, "PUT", "v1/door/{door-uuid}/" + action, ex -> {
                    if (AuthRoutes.user(ex, state) == null) return;
                    JsonObject door = door(ex, state, "door-uuid");
                    if (door == null) return;
                    if (door.has("is_lockdown") && door.get("is_lockdown").getAsBoolean()) {
                        ex.error(409, "Door is in lockdown");
                        return;
                    }
                    door.addProperty("is_locked", "lock".equals(action));
                    reply(ex, state, door, "lock".equals(action) ? "Door locked successfully" : "Door unlocked successfully");
                });
            }
            router.on(service, "PUT", "v1/door/{door-uuid}/access", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject door = door(ex, state, "door-uuid");
                if (door == null) return;
                JsonElement mode = ex.jsonBody().get("door_access_mode");
                if (mode == null || mode.isJsonNull()) {
                    ex.error(400, "door_access_mode is required");
                    return;
                }
                door.addProperty("access_mode", mode.getAsString());
                reply(ex, state, door, "Door access mode updated successfully");
            });
            // a Mercury door's DoorUpdateModel (name) on v1/door, another door's whole lock (site_location) on v1/reader
            for (String slot : new String[] {"door", "reader"}) {
                router.on(service, "PUT", "v1/" + slot + "/{door-id}", ex -> {
                    if (AuthRoutes.user(ex, state) == null) return;
                    JsonObject door = door(ex, state, "door-id");
                    if (door == null) return;
                    JsonObject body = ex.jsonBody();
                    JsonElement name = body.has("name") ? body.get("name") : body.get("site_location");
                    if (name == null || name.isJsonNull() || name.getAsString().trim().isEmpty()) {
                        ex.error(400, "name is required");
                        return;
                    }
                    door.addProperty("name", name.getAsString().trim());
                    reply(ex, state, door, "Door updated successfully");
                });
            }
            for (String slot : new String[] {"door", "reader"}) {
                for (String command : new String[] {"set_lockdown", "reset_lockdown"}) {
                    router.on(service, "PUT", "v1/" + slot + "/{id}/" + command, ex -> {
                        if (AuthRoutes.user(ex, state) == null) return;
                        String id = ex.param("id");
                        JsonObject door = state.doors.get(id);
                        if (door == null && state.readers.containsKey(id)) {
                            door = state.doors.get(state.readers.get(id).get("door_uuid").getAsString());
                        }
                        if (door == null) {
                            ex.error(404, "Door not found");
                            return;
                        }
                        boolean set = "set_lockdown".equals(command);
                        door.addProperty("is_lockdown", set);
                        if (set) door.addProperty("is_locked", true);
                        JsonObject meta = new JsonObject();
                        meta.addProperty("message", set ? "Lockdown set successfully" : "Lockdown reset successfully");
                        JsonObject reply = new JsonObject();
                        reply.addProperty("status", 200);
                        reply.add("meta", meta);
                        ex.reply(200, reply);
                    });
                }
            }
            router.on(service, "GET", "static/{json-file-name}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonArray modes = new JsonArray();
                modes.add(mode("CARD_OR_MOBILE", "Card or mobile"));
                modes.add(mode("CARD_AND_PIN", "Card and PIN"));
                modes.add(mode("UNLOCKED", "Unlocked"));
                modes.add(mode("LOCKED", "Locked"));
                ex.reply(200, modes);
            });
            router.on(service, "PUT", "v1/schedule/{door}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject door = door(ex, state, "door");
                if (door == null) return;
                JsonObject body = ex.jsonBody();
                if (body.has("is_door_unlock_schedule_enabled")) {
                    // a GaldaLinModel (by uuid)
                    copy(body, door, "door_unlock_schedule_uuid");
                    copy(body, door, "is_door_unlock_schedule_enabled");
                    copy(body, door, "is_first_person_in_enabled");
                    copy(body, door, "scheduled_door_access_mode");
                } else {
                    // the edited door (by id)
                    copy(body, door, "scheduled_open_schedule_id");
                    copy(body, door, "scheduled_open_flag");
                }
                reply(ex, state, door, "Door schedule updated successfully");
            });
        }
    }

    private static JsonObject door(Router.Exchange ex, State state, String param) {
        JsonObject door = state.doors.get(ex.param(param));
        if (door == null) ex.error(404, "Door not found");
        return door;
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        if (from.has(key)) to.add(key, from.get(key));
    }

    private static JsonObject mode(String value, String label) {
        JsonObject mode = new JsonObject();
        mode.addProperty("value", value);
        mode.addProperty("label", label);
        return mode;
    }

    /** The door as a DoorListModel.Lock under "data", the message under "meta". */
    private static void reply(Router.Exchange ex, State state, JsonObject door, String message) {
        String uuid = door.get("uuid").getAsString();
        JsonObject lock = new JsonObject();
        lock.addProperty("id", uuid);
        lock.addProperty("uuid", uuid);
        lock.addProperty("name", door.get("name").getAsString());
        lock.addProperty("location_uuid", door.get("location_uuid").getAsString());
        lock.addProperty("door_access_mode", door.get("access_mode").getAsString());
        boolean locked = door.get("is_locked").getAsBoolean();
        lock.addProperty("is_locked", locked);
        lock.addProperty("door_status", locked ? "CLOSE" : "OPEN");
        lock.addProperty("is_lockdown", door.has("is_lockdown") && door.get("is_lockdown").getAsBoolean());
        lock.add("door_operator_type", door.get("door_operator_type"));
        for (String key : new String[] {"door_unlock_schedule_uuid", "is_door_unlock_schedule_enabled",
                "is_first_person_in_enabled", "scheduled_door_access_mode", "scheduled_open_schedule_id",
                "scheduled_open_flag"}) {
            copy(door, lock, key);
        }
        for (JsonObject reader : state.readers.values()) {
            if (reader.get("door_uuid").getAsString().equals(uuid)) {
                JsonObject controller = new JsonObject();
                controller.addProperty("uuid", reader.get("uuid").getAsString());
                controller.add("is_online", reader.get("is_online"));
                lock.add("controller", controller);
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("data", lock);
        reply.add("meta", meta);
        ex.reply(200, reply);
    }
}
