package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): the safe-workplace registration cards on
 * api-safe-workplace. Each user gets, at the first call, one card per day and location (a
 * registration questionnaire): today at the first location with check-in open and two questions,
 * tomorrow there with registration open, the two days after booked there (approved, the reservation
 * list's rows), and at each further location a day whose registration is not open yet. Calls change the cards: confirm (approved), answers, check out (a reason), access
 * request (requested).
 *
 * Card fields as registration.ApiResponse.RegistrationInfo reads them; the state goes in
 * status.value (the RegistrationStatus names in lower case, or approved/denied/requested).
 */
public final class SafeWorkplaceRoutes {

    private static final String SERVICE = "api-safe-workplace";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private SafeWorkplaceRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, List<JsonObject>> cardsByUser = new LinkedHashMap<>();

        router.on(SERVICE, "GET", "v1/employee_registrations/me", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonArray data = new JsonArray();
            for (JsonObject card : cards(cardsByUser, state, user)) data.add(card);
            ex.reply(200, UsersRoutes.envelope(data, "Registrations fetched successfully"));
        });
        router.on(SERVICE, "GET", "v1/registration_questionnaires/{registration-questionnaire-uuid}/employee_registrations/me", ex -> {
            JsonObject card = card(ex, cardsByUser, state, "registration_questionnaire_uuid", ex.param("registration-questionnaire-uuid"));
            if (card != null) ex.reply(200, UsersRoutes.envelope(card, "Registration fetched successfully"));
        });
        router.on(SERVICE, "POST", "v1/registration_questionnaires/{registration-questionnaire-uuid}/confirm/me", ex -> {
            JsonObject card = card(ex, cardsByUser, state, "registration_questionnaire_uuid", ex.param("registration-questionnaire-uuid"));
            if (card == null) return;
            card.add("status", status("approved", "Approved", "You're approved for " + card.get("date").getAsString()));
            JsonObject reply = new JsonObject();
            reply.add("result", card);
            ex.reply(200, reply);
        });
        router.on(SERVICE, "PUT", "v1/registration_questionnaires/{registration-questionnaire-uuid}/request/me", ex -> {
            JsonObject card = card(ex, cardsByUser, state, "registration_questionnaire_uuid", ex.param("registration-questionnaire-uuid"));
            if (card == null) return;
            JsonObject body = ex.jsonBody();
            if (body == null || !body.has("reason") || body.get("reason").getAsString().isEmpty()) {
                ex.error(422, "A reason is required");
                return;
            }
            card.add("status", status("requested", "Requested", body.get("reason").getAsString()));
            JsonObject data = card.deepCopy();
            data.addProperty("message", "Access requested");
            ex.reply(200, UsersRoutes.envelope(data, "Access requested"));
        });
        router.on(SERVICE, "PUT", "v1/employee_registrations/{employee_registration_uuid}/check_out/me", ex -> {
            JsonObject card = card(ex, cardsByUser, state, "uuid", ex.param("employee_registration_uuid"));
            if (card == null) return;
            card.addProperty("reason", "checked_out");
            JsonObject data = card.deepCopy();
            data.addProperty("message", "Checked out");
            ex.reply(200, UsersRoutes.envelope(data, "Checked out"));
        });
        router.on(SERVICE, "POST", "v1/questions/{question-uuid}/answer/me", ex -> {
            JsonObject user = AuthRoutes.user(ex, state);
            if (user == null) return;
            JsonObject body = ex.jsonBody();
            String questionnaire = body == null || !body.has("question_id") ? "" : body.get("question_id").getAsString();
            for (JsonObject card : cards(cardsByUser, state, user)) {
                if (!questionnaire.equals(card.get("registration_questionnaire_uuid").getAsString())) continue;
                for (com.google.gson.JsonElement q : card.getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject();
                    if (question.get("question_uuid").getAsString().equals(ex.param("question-uuid"))) {
                        question.add("answer", body.get("answers"));
                        question.add("selected_values", body.get("answers"));
                        // The card as it stands, without a label: the questionnaire goes on.
                        JsonObject result = card.deepCopy();
                        result.remove("status");
                        JsonObject reply = new JsonObject();
                        reply.add("result", result);
                        ex.reply(200, reply);
                        return;
                    }
                }
            }
            ex.error(404, "Question not found");
        });
    }

    private static JsonObject card(Router.Exchange ex, Map<String, List<JsonObject>> cardsByUser, State state,
                                   String field, String value) {
        JsonObject user = AuthRoutes.user(ex, state);
        if (user == null) return null;
        for (JsonObject card : cards(cardsByUser, state, user)) {
            if (card.get(field).getAsString().equals(value)) return card;
        }
        ex.error(404, "Registration not found");
        return null;
    }

    private static List<JsonObject> cards(Map<String, List<JsonObject>> cardsByUser, State state, JsonObject user) {
        String userUuid = user.get("uuid").getAsString();
        return cardsByUser.computeIfAbsent(userUuid, uuid -> {
            List<JsonObject> cards = new ArrayList<>();
            List<JsonObject> userLocations = state.userLocationsOf(uuid);
            int n = 0;
            for (int i = 0; i < userLocations.size(); i++) {
                JsonObject location = state.locations.get(userLocations.get(i).get("location_uuid").getAsString());
                if (i == 0) {
                    cards.add(card(uuid, ++n, location, 0, "check_in_open", true));
                    cards.add(card(uuid, ++n, location, 1, "registration_open", false));
                    // the user's bookings: two days there, registered and approved
                    for (int inDays = 2; inDays <= 3; inDays++) {
                        JsonObject booked = card(uuid, ++n, location, inDays, "approved", false);
                        booked.add("status", status("approved", "Approved", "You're approved for " + booked.get("date").getAsString()));
                        cards.add(booked);
                    }
                } else {
                    cards.add(card(uuid, ++n, location, 2, "registration_not_open", false));
                }
            }
            return cards;
        });
    }

    private static JsonObject card(String userUuid, int n, JsonObject location, int inDays, String state, boolean questions) {
        String zone = location.has("timezone") ? location.get("timezone").getAsString() : "UTC";
        String suffix = userUuid.substring(userUuid.length() - 4) + String.format("%08d", n);
        JsonObject card = new JsonObject();
        card.addProperty("uuid", "e5e00000-0000-4000-8000-" + suffix);
        card.addProperty("registration_questionnaire_uuid", "9e5f0000-0000-4000-8000-" + suffix);
        card.addProperty("date", LocalDate.now(ZoneId.of(zone)).plusDays(inDays).format(DAY));
        JsonObject place = new JsonObject();
        place.addProperty("name", location.get("name").getAsString());
        place.addProperty("uuid", location.get("uuid").getAsString());
        place.addProperty("timezone", zone);
        card.add("location", place);
        card.add("status", status(state, null, null));
        card.addProperty("is_capacity_reached", false);
        JsonObject window = new JsonObject();
        window.addProperty("start_time", LocalTime.MIN.toString());
        window.addProperty("end_time", "23:59");
        card.add("check_in_window", window);
        JsonObject config = new JsonObject();
        config.addProperty("check_in_time_limit", 0);
        card.add("check_in_config", config);
        JsonArray list = new JsonArray();
        if (questions) {
            list.add(question(suffix, 1, "Do you have any symptoms today?", "No", "Yes"));
            list.add(question(suffix, 2, "Have you been in contact with anyone ill?", "No", "Yes"));
        }
        card.add("questions", list);
        return card;
    }

    private static JsonObject question(String suffix, int order, String text, String... options) {
        JsonObject question = new JsonObject();
        question.addProperty("question_uuid", "90e50000-000" + order + "-4000-8000-" + suffix);
        question.addProperty("question_text", text);
        question.addProperty("order", order);
        JsonObject selection = new JsonObject();
        selection.addProperty("type", "SINGLE_SELECT");
        question.add("selection", selection);
        JsonArray list = new JsonArray();
        for (int i = 0; i < options.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("value", options[i]);
            option.addProperty("order", i + 1);
            list.add(option);
        }
        question.add("options", list);
        return question;
    }

    private static JsonObject status(String value, String label, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("value", value);
        if (label != null) status.addProperty("label", label);
        if (message != null) status.addProperty("message", message);
        return status;
    }
}
