package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server (not part of the app): eav-api custom attributes of a user, shaped as
 * app.customattributes.CustomAttributesModel. Two attribute definitions are seeded; each user's
 * values are kept in memory and replaced by the PUT that the custom attributes screen sends. A
 * CHECKBOX value is kept as the list of chosen options that the screens read (sent as "" when none
 * is chosen).
 */
public final class CustomAttributesRoutes {

    private static final String SERVICE = "eav-api";
    private static final String PATH = "v1/customer/{customer-id}/user/{user-uuid}/custom_attribute";

    private CustomAttributesRoutes() {
    }

    static void register(Router router, State state) {
        Map<String, Map<String, JsonElement>> values = new LinkedHashMap<>();
        router.on(SERVICE, "GET", PATH, ex -> {
            if (AuthRoutes.user(ex, state) == null || user(ex, state) == null) return;
            ex.reply(200, UsersRoutes.envelope(attributes(values, ex.param("user-uuid")), "Custom attributes fetched successfully"));
        });
        router.on(SERVICE, "PUT", PATH, ex -> {
            if (AuthRoutes.user(ex, state) == null || user(ex, state) == null) return;
            Map<String, JsonElement> userValues = values.computeIfAbsent(ex.param("user-uuid"), k -> new LinkedHashMap<>());
            JsonArray sent = ex.jsonBody().getAsJsonArray("attributes");
            for (JsonElement element : sent) {
                JsonObject attribute = element.getAsJsonObject();
                String uuid = attribute.get("attribute_uuid").getAsString();
                if (definition(uuid) == null) {
                    ex.error(422, "Unknown custom attribute");
                    return;
                }
                JsonElement value = attribute.get("value");
                if ("CHECKBOX".equals(definition(uuid).getAsJsonObject("type").get("value").getAsString())
                        && value != null && value.isJsonPrimitive()) {
                    // a checkbox's value is the list of its chosen options ("" for none)
                    JsonArray chosen = new JsonArray();
                    for (String option : value.getAsString().split(",")) {
                        if (!option.trim().isEmpty()) chosen.add(option.trim());
                    }
                    value = chosen;
                }
                userValues.put(uuid, value);
            }
            ex.reply(200, UsersRoutes.envelope(attributes(values, ex.param("user-uuid")), "Custom attributes updated successfully"));
        });
    }

    private static JsonObject user(Router.Exchange ex, State state) {
        JsonObject user = state.users.get(ex.param("user-uuid"));
        if (user == null || !user.get("customer_uuid").getAsString().equals(ex.param("customer-id"))) {
            ex.error(404, "User not found");
            return null;
        }
        return user;
    }

    private static JsonArray attributes(Map<String, Map<String, JsonElement>> values, String userUuid) {
        Map<String, JsonElement> userValues = values.getOrDefault(userUuid, new LinkedHashMap<>());
        JsonArray list = new JsonArray();
        for (String uuid : new String[]{"a77b0001-0000-4000-8000-000000000001", "a77b0001-0000-4000-8000-000000000002"}) {
            JsonObject attribute = definition(uuid);
            attribute.add("value", userValues.get(uuid));
            list.add(attribute);
        }
        return list;
    }

    private static JsonObject definition(String uuid) {
        JsonObject attribute = new JsonObject();
        JsonObject type = new JsonObject();
        JsonArray options = new JsonArray();
        if (uuid.equals("a77b0001-0000-4000-8000-000000000001")) {
            attribute.addProperty("name", "Employee number");
            type.addProperty("label", "Text");
            type.addProperty("value", "TEXT");
        } else if (uuid.equals("a77b0001-0000-4000-8000-000000000002")) {
            attribute.addProperty("name", "Floors");
            type.addProperty("label", "Checkbox");
            type.addProperty("value", "CHECKBOX");
            for (String name : new String[]{"Ground", "First"}) {
                JsonObject option = new JsonObject();
                option.addProperty("name", name);
                option.addProperty("sequence", options.size() + 1);
                options.add(option);
            }
        } else {
            return null;
        }
        type.addProperty("uuid", "type-" + type.get("value").getAsString().toLowerCase());
        attribute.addProperty("attribute_uuid", uuid);
        attribute.add("type", type);
        attribute.add("attribute_option", options);
        return attribute;
    }
}
