package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (not part of the app): the camera video's session token (J37) on api-brirotia,
 * {@code v1/customer/{c}/brirotia/integration/api_token} of BrirotiaApi.fetchApiToken, answered as
 * brirotia.dto.BrirotiaTokenResponse: each call issues a new token for the customer's video
 * organisation, kept in the issued tokens (customer uuid to its last token).
 */
public final class VideoRoutes {

    private VideoRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, String> issued = new LinkedHashMap<>();
        router.on("api-brirotia", "GET", "v1/customer/{customer-uuid}/brirotia/integration/api_token", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            String customer = ex.param("customer-uuid");
            if (!state.customers.containsKey(customer)) {
                ex.error(404, "Customer not found");
                return;
            }
            String token = "video-" + UUID.randomUUID();
            issued.put(customer, token);
            JsonObject data = new JsonObject();
            data.addProperty("jwt_token", token);
            data.addProperty("org_id", "org-" + customer.substring(0, 8));
            ex.reply(200, UsersRoutes.envelope(data, "Token fetched successfully"));
        });
    }
}
