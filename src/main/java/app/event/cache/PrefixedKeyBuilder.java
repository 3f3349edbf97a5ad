/*
 * Builds keys by putting the constructor's string and an underscore before an object's text, so
 * prefix "user" and data 42 give "user_42".
 */
package app.event.cache;

import java.util.regex.Pattern;

public final class PrefixedKeyBuilder implements AttributesClients {

    public static final Pattern validKeyPattern = Pattern.compile("^[\\p{L}\\p{N}]+$");

    public final String prefix;

    public PrefixedKeyBuilder(String str) {
        this.prefix = str.concat("_");
    }

    public final String buildKey(Object data) {
        String key = data.toString();

        // One or more Unicode letters or digits pass; "a-b" or an empty string throws before any
        // key is built.
        if (!validKeyPattern.matcher(key).matches()) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }

        return prefix + data;
    }
}
