package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): billing-api customer features
 * (customer.features.CustomerFeaturesResponse) and licence checks
 * (io.alsavel.admin.users.model.LicenseModel), both from MembershipService / LicenseService.
 * A licence is available while the plan item's use is under its limit; users count as used
 * USER licences.
 */
public final class BillingRoutes {

    private static final String SERVICE = "billing-api";

    private BillingRoutes() {
    }

    static void register(Router router, State state) {
        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/feature", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject customer = state.customers.get(ex.param("customer-uuid"));
            if (customer == null) ex.error(404, "Customer not found");
            else ex.reply(200, UsersRoutes.envelope(customer.get("features"), "Features fetched successfully"));
        });
        router.on(SERVICE, "GET", "v1/customer/{customer-id}/is_license_available", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject customer = state.customers.get(ex.param("customer-id"));
            String item = ex.query("plan_item_name");
            if (customer == null) {
                ex.error(404, "Customer not found");
                return;
            }
            JsonObject licence = item == null ? null : customer.getAsJsonObject("licences").getAsJsonObject(item);
            if (licence == null) {
                ex.error(400, "Unknown plan_item_name");
                return;
            }
            int used = licence.get("used").getAsInt();
            if ("USER".equals(item)) {
                used = 0;
                for (JsonObject user : state.users.values()) {
                    if (user.get("customer_uuid").getAsString().equals(customer.get("uuid").getAsString())
                            && !"CANCELLED".equals(user.get("status").getAsString())) used++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_licenses_available", used < licence.get("limit").getAsInt());
            ex.reply(200, UsersRoutes.envelope(data, "License checked successfully"));
        });
    }
}
