/*
 * Keeps invitations in memory, keyed by a random uuid, and the six fixed statuses, whose uuids are
 * name-based so they stay the same across runs. Adding and editing copy the same request fields
 * onto an invitation through apply, and a visitor's avatar_url is always set to null. Status
 * changes swap in one of the shared status objects, and approve sets the status back to INVITED.
 * Resend and resend_qr_code change nothing and return the invitation as it is. The blocklist check
 * always answers that the visitor is not blocked, whatever is sent.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (not part of the app): the vm-api invitation routes of the add-visitor screen,
 * answered from invitations this server instance keeps. Shapes: app.visitor.multiday
 * AddVisitorRequest / AddVisitorResponse, app.status.model.ChangedStatusResponse,
 * io.alsavel.admin.visitorManagement.addVisitor.model EditVisitorRequest, DeleteVisitorRequest and
 * BlockedVisitorResponse, app.filter.InvitationStatusResponse, app.visitor.multiday.VisitorTypeResponse.
 * The screen only closes on a reply whose meta.message is not empty.
 */
public final class InvitesRoutes {

    private static final String SERVICE = "vm-api";

    /** The invitation statuses: name and description (the app finds "cancel" by its description). */
    private static final String[][] STATUSES = {
            {"INVITED", "Invited"}, {"IN_REVIEW", "In review"}, {"CHECKED_IN", "Checked in"},
            {"REGISTERED", "Registered"}, {"DENIED", "Denied"}, {"CANCELLED", "Cancel"}};

    private InvitesRoutes() {
    }

    /** Returns the invitations it keeps, which the visitor screens' routes list (VisitorsRoutes). */
    static Map<String, JsonObject> register(Router router, State state) {
        Map<String, JsonObject> statuses = new LinkedHashMap<>();
        for (String[] s : STATUSES) {
            JsonObject status = new JsonObject();
            status.addProperty("uuid", UUID.nameUUIDFromBytes(s[0].getBytes()).toString());
            status.addProperty("name", s[0]);
            status.addProperty("description", s[1]);
            status.addProperty("created_at", "2026-01-01T00:00:00.000Z");
            status.addProperty("updated_at", "2026-01-01T00:00:00.000Z");
            statuses.put(s[0], status);
        }
        Map<String, JsonObject> invites = new LinkedHashMap<>();

        router.on(SERVICE, "POST", "v1/customer/{customer-id}/invites", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject body = ex.jsonBody();
            JsonObject invite = new JsonObject();
            invite.addProperty("uuid", UUID.randomUUID().toString());
            invite.addProperty("customer_uuid", ex.param("customer-id"));
            invite.add("location_uuid", body.get("location_uuid"));
            invite.add("visitor_type_uuid", body.get("visitor_type_uuid"));
            invite.add("tenant_uuid", body.get("tenant_uuid"));
            invite.add("home_floor_uuid", body.get("home_floor_uuid"));
            invite.add("status", statuses.get("INVITED"));
            apply(invite, body, state);
            invites.put(invite.get("uuid").getAsString(), invite);
            ex.reply(200, UsersRoutes.envelope(invite, "Invitation sent successfully"));
        });
        router.on(SERVICE, "PUT", "v1/invites/{invitation-uuid}", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject invite = find(ex, invites, "invitation-uuid");
            if (invite == null) return;
            apply(invite, ex.jsonBody(), state);
            ex.reply(200, UsersRoutes.envelope(invite, "Invitation updated successfully"));
        });
        router.on(SERVICE, "PUT", "v1/invites/{invitation-uuid}/status", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject invite = find(ex, invites, "invitation-uuid");
            if (invite == null) return;
            JsonObject body = ex.jsonBody();
            JsonObject status = null;
            for (JsonObject s : statuses.values()) {
                if (s.get("uuid").getAsString().equals(body.get("status_uuid").getAsString())) status = s;
            }
            if (status == null) {
                ex.error(422, "Unknown invitation status");
                return;
            }
            invite.add("status", status);
            invite.add("cancel_reason", body.get("cancel_reason"));
            ex.reply(200, UsersRoutes.envelope(invite, "Invitation status updated successfully"));
        });
        router.on(SERVICE, "PUT", "v1/invites/{invite-uuid}/approve", ex -> changeStatus(ex, state, invites,
                statuses.get("INVITED"), "Invitation approved successfully"));
        router.on(SERVICE, "PUT", "v1/invites/{invite-uuid}/deny", ex -> changeStatus(ex, state, invites,
                statuses.get("DENIED"), "Invitation denied successfully"));
        router.on(SERVICE, "PUT", "v1/invites/{invitation-uuid}/resend", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject invite = find(ex, invites, "invitation-uuid");
            if (invite != null) ex.reply(200, UsersRoutes.envelope(invite, "Invitation resent successfully"));
        });
        router.on(SERVICE, "PUT", "v1/invites/{invitation-uuid}/resend_qr_code", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject invite = find(ex, invites, "invitation-uuid");
            if (invite != null) ex.reply(200, UsersRoutes.envelope(invite, "QR code resent successfully"));
        });
        router.on(SERVICE, "GET", "v1/customer/{customer-uuid}/invite_statuses", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonArray list = new JsonArray();
            statuses.values().forEach(list::add);
            ex.reply(200, UsersRoutes.envelope(list, "Invitation statuses fetched successfully"));
        });
        router.on(SERVICE, "GET", "v1/customer/{customer-id}/blocklists/verify", ex -> {
            if (AuthRoutes.user(ex, state) == null) return;
            JsonObject data = new JsonObject();
            data.addProperty("is_visitor_blocked", false);
            data.add("matching_blocklist", new JsonArray());
            ex.reply(200, UsersRoutes.envelope(data, "Visitor is not blocked"));
        });
        return invites;
    }

    /** The request's hosts, visitor and notes onto the invitation (add and edit send the same fields). */
    private static void apply(JsonObject invite, JsonObject body, State state) {
        for (String field : new String[]{"expected_at", "leaving_at", "notes", "reception_comments"}) {
            if (body.has(field)) invite.add(field, body.get(field));
        }
        if (body.has("host_uuids")) {
            JsonArray hosts = new JsonArray();
            for (JsonElement host : body.getAsJsonArray("host_uuids")) {
                JsonObject user = state.users.get(host.getAsString());
                JsonObject entry = new JsonObject();
                entry.add("uuid", host);
                entry.add("name", user == null ? null : user.get("name"));
                hosts.add(entry);
            }
            invite.add("hosts", hosts);
        }
        if (body.has("visitor")) {
            JsonObject visitor = body.getAsJsonObject("visitor").deepCopy();
            visitor.add("avatar_url", null);
            invite.add("visitor", visitor);
        }
    }

    private static JsonObject find(Router.Exchange ex, Map<String, JsonObject> invites, String param) {
        JsonObject invite = invites.get(ex.param(param));
        if (invite == null) ex.error(404, "Invitation not found");
        return invite;
    }

    private static void changeStatus(Router.Exchange ex, State state, Map<String, JsonObject> invites,
                                     JsonObject status, String message) {
        if (AuthRoutes.user(ex, state) == null) return;
        JsonObject invite = find(ex, invites, "invite-uuid");
        if (invite == null) return;
        invite.add("status", status);
        ex.reply(200, UsersRoutes.envelope(invite, message));
    }
}
