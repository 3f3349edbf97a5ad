/*
 * Gson target for a property response with a meta block and a data block. Callers reach the
 * payload through getData and then read the uuid and the access and feature flags through the
 * getters on PropertyData. Any key missing from the JSON leaves the matching field at its Java
 * default or initializer.
 */
package app.property.model;

import com.google.gson.annotations.SerializedName;

public final class PropertyResponse {

    @SerializedName("meta")
    private ResponseMeta meta;

    @SerializedName("data")
    private PropertyData data;

    /**
     * Returns null when the JSON has no data key, so callers must check the result before reading
     * flags from it.
     */
    public final PropertyData getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PropertyResponse.
     */
    public final class ResponseMeta {
        @SerializedName("message")
        private String message;
    }

    /**
     * Static nested class with an implicit no-argument constructor, so Gson runs the field
     * initializers before filling in the fields present in the JSON.
     */
    public static final class PropertyData {
        @SerializedName("uuid")
        private String uuid = null;
        @SerializedName("access_always_allowed")
        private boolean accessAlwaysAllowed = false;
        @SerializedName("access_phone_unlocked")
        private boolean accessPhoneUnlocked = false;
        @SerializedName("access_app_open")
        private boolean accessAppOpen = false;
        @SerializedName("access_performance")
        private boolean accessPerformance = false;
        @SerializedName("access_security")
        private boolean accessSecurity = false;
        @SerializedName("is_blue_button_enabled")
        private boolean blueButtonEnabled = false;
        @SerializedName("is_watch_enabled")
        private boolean watchEnabled = false;
        @SerializedName("is_widget_enabled")
        private boolean widgetEnabled = false;

        public final String getUuid() {
            return uuid;
        }

        public final boolean isAccessAlwaysAllowed() {
            return accessAlwaysAllowed;
        }

        public final boolean isAccessAppOpen() {
            return accessAppOpen;
        }

        public final boolean isAccessPhoneUnlocked() {
            return accessPhoneUnlocked;
        }

        public final boolean isBlueButtonEnabled() {
            return blueButtonEnabled;
        }

        public final boolean isWidgetEnabled() {
            return widgetEnabled;
        }
    }
}
