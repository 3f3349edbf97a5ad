package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server (not part of the app): the vm-api route of the edit visitor details screen:
 * PUT v1/customer/{customer-uuid}/visitors/{visitor-uuid} with app.visitor.request
 * EditVisitorDetailRequest (email, mobile, name, location_uuid) changes the address book's
 * visitor that VisitorsRoutes keeps and answers it (app.visitor.model2.VisitorDetailModel).
 */
public final class EditVisitorRoutes {

    private static final String SERVICE = "vm-api";

    private EditVisitorRoutes() {
    }

    static void register(Router router, State state, List<JsonObject> visitors) {
        router.on(SERVICE, "PUT", "v1/customer/{customer-uuid}/visitors/{visitor-uuid}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject visitor = null;
            for (JsonObject v : visitors) if (v.get("uuid").getAsString().equals(ex.param("visitor-uuid"))) visitor = v;
            if (visitor == null) {
                ex.error(404, "Visitor not found");
                return;
            }
            JsonObject body = ex.jsonBody();
            for (String field : new String[]{"name", "email", "mobile"}) {
                if (body.has(field) && !body.get(field).isJsonNull()) visitor.add(field, body.get(field));
            }
            ex.reply(200, UsersRoutes.envelope(visitor, "Visitor updated successfully"));
        });
    }
}
