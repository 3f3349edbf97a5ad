package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): the door list of the admin tab from
 * io.alsavel.admin.adminDoor.doorList.service.DoorListService, on ac-api (a location's doors)
 * and mercury-ac-api (the customer's doors at a location). Doors are answered as
 * app.doorlist2.DoorListModel.Lock records, each with its reader as controller (is_online) and its
 * door_operator_type; a location's schedules as app.doorlist2.ScheduleModel records. A quick grant or quick unlock is recorded on the door (last_quick_access); a quick
 * unlock also leaves the door unlocked and sends door_updated on the location's channel.
 */
public final class DoorsRoutes {

    private DoorsRoutes() {
    }

    static void register(Router router, State state, Realtime realtime) {
        for (String service : new String[] {"ac-api", "mercury-ac-api"}) {
            router.on(service, "GET", "v1/location/{location-uuid}/reader", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                ex.reply(200, UsersRoutes.envelope(locks(state, ex.param("location-uuid")), "Doors fetched successfully"));
            });
            router.on(service, "GET", "v1/customer/{customer-uuid}/door", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                    ex.error(404, "Customer not found");
                    return;
                }
                ex.reply(200, UsersRoutes.envelope(locks(state, ex.query("location_uuid")), "Doors fetched successfully"));
            });
            router.on(service, "GET", "v1/location/{location-uuid}/schedule", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                ex.reply(200, UsersRoutes.envelope(schedules(state, ex.param("location-uuid")), "Schedules fetched successfully"));
            });
            router.on(service, "GET", "v1/customer/{customer-uuid}/schedule", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                ex.reply(200, UsersRoutes.envelope(schedules(state, ex.query("location_uuid")), "Schedules fetched successfully"));
            });
            router.on(service, "PUT", "v1/door/{door-uuid}/{quick-grant-type}", ex -> {
                if (AuthRoutes.user(ex, state) == null) return;
                JsonObject door = state.doors.get(ex.param("door-uuid"));
                String type = ex.param("quick-grant-type");
                if (door == null) {
                    ex.error(404, "Door not found");
                } else if (!"quick_grant".equals(type) && !"quick_unlock".equals(type)) {
                    ex.error(400, "Unknown action " + type);
                } else {
                    door.addProperty("last_quick_access", type);
                    if ("quick_unlock".equals(type)) {
                        door.addProperty("is_locked", false);
                        realtime.publish(door.get("location_uuid").getAsString(), "door_updated", doorUpdated(door));
                    }
                    JsonObject reply = new JsonObject();
                    reply.addProperty("status", 200);
                    reply.add("meta", message("Quick grant sent to " + door.get("name").getAsString()));
                    ex.reply(200, reply);
                }
            });
        }
    }

    /** The doors at a location as door list records, each with its reader as controller. */
    private static JsonArray locks(State state, String locationUuid) {
        JsonArray list = new JsonArray();
        for (JsonObject door : state.doors.values()) {
            if (!door.get("location_uuid").getAsString().equals(locationUuid)) continue;
            JsonObject lock = new JsonObject();
            lock.addProperty("id", door.get("uuid").getAsString());
            lock.addProperty("uuid", door.get("uuid").getAsString());
            lock.addProperty("name", door.get("name").getAsString());
            lock.addProperty("location_uuid", locationUuid);
            lock.addProperty("door_access_mode", door.get("access_mode").getAsString());
            lock.addProperty("is_locked", door.get("is_locked").getAsBoolean());
            lock.addProperty("is_lockdown", false);
            lock.addProperty("door_status", door.get("is_locked").getAsBoolean() ? "CLOSE" : "OPEN");
            lock.addProperty("is_quick_grant_allowed", true);
            lock.addProperty("is_lock_unlock_allowed", true);
            lock.add("door_operator_type", door.get("door_operator_type"));
            for (String key : new String[] {"door_unlock_schedule_uuid", "is_door_unlock_schedule_enabled"}) {
                if (door.has(key)) lock.add(key, door.get(key));
            }
            for (JsonObject reader : state.readers.values()) {
                if (reader.get("door_uuid").getAsString().equals(door.get("uuid").getAsString())) {
                    JsonObject controller = new JsonObject();
                    controller.addProperty("uuid", reader.get("uuid").getAsString());
                    controller.add("is_online", reader.get("is_online"));
                    lock.add("controller", controller);
                }
            }
            list.add(lock);
        }
        return list;
    }

    /** The schedules of a location. */
    private static JsonArray schedules(State state, String locationUuid) {
        JsonArray list = new JsonArray();
        for (JsonObject schedule : state.schedules.values()) {
            if (schedule.get("location_uuid").getAsString().equals(locationUuid)) list.add(schedule);
        }
        return list;
    }

    /** A door_updated event's data: the door's state under "message". */
    private static JsonObject doorUpdated(JsonObject door) {
        JsonObject detail = new JsonObject();
        detail.addProperty("uuid", door.get("uuid").getAsString());
        detail.addProperty("name", door.get("name").getAsString());
        detail.addProperty("location_uuid", door.get("location_uuid").getAsString());
        detail.addProperty("is_locked", door.get("is_locked").getAsBoolean());
        detail.addProperty("is_lockdown", false);
        JsonObject data = new JsonObject();
        data.add("message", detail);
        return data;
    }

    private static JsonObject message(String text) {
        JsonObject meta = new JsonObject();
        meta.addProperty("message", text);
        return meta;
    }
}
