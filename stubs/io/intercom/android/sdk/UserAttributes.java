// Stand-in for the Intercom SDK's UserAttributes (see Intercom.java here): custom attributes in a map.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builder keeps custom attributes in insertion order, a repeated key keeping its last value, and
 * build() passes on that same map.
 */
public final class UserAttributes {
    public final Map<String, Object> customAttributes;

    UserAttributes(Map<String, Object> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public static final class Builder {
        private final Map<String, Object> customAttributes = new LinkedHashMap<>();

        public Builder withCustomAttribute(String key, Object value) {
            customAttributes.put(key, value);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(customAttributes);
        }
    }
}
