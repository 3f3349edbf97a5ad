package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): what the Settings tab asks on ac-api, the
 * emergency plan trigger count per location (PelreZaService.countPrilaZoTriggers, answered as
 * prilazo.model.TriggerCountResponseModel). It counts the emergency plans that PlansRoutes keeps in
 * {@link State#plans}, and of them those triggered now, for the locations in the body.
 */
public final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(Router router, State state) {
        router.on("ac-api", "POST", "v1/customer/{customer-uuid}/emergency_plan/trigger/count", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            if (!state.customers.containsKey(ex.param("customer-uuid"))) {
                ex.error(404, "Customer not found");
                return;
            }
            JsonArray locationUuids = ex.jsonBody().getAsJsonArray("location_uuids");
            if (locationUuids == null) {
                ex.error(400, "location_uuids is required");
                return;
            }
            JsonArray perLocation = new JsonArray();
            int total = 0;
            int totalTriggered = 0;
            for (JsonElement uuid : locationUuids) {
                String locationUuid = uuid.getAsString();
                int count = 0;
                int triggered = 0;
                for (JsonObject plan : state.plans.values()) {
                    if (!locationUuid.equalsIgnoreCase(plan.get("location_uuid").getAsString())) continue;
                    count++;
                    if (plan.get("is_triggered").getAsBoolean()) triggered++;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("emergency_plan_count", count);
                entry.addProperty("emergency_plan_trigger_count", triggered);
                entry.addProperty("location_uuid", locationUuid);
                perLocation.add(entry);
                total += count;
                totalTriggered += triggered;
            }
            JsonObject data = new JsonObject();
            data.add("location_wise_emergency_plan", perLocation);
            data.addProperty("total_emergency_plan_count", total);
            data.addProperty("total_emergency_plan_trigger_count", totalTriggered);
            ex.reply(200, UsersRoutes.envelope(data, "Trigger count fetched successfully"));
        });
    }
}
