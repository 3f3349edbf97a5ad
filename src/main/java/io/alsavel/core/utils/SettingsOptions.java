/*
 * Two fixed option labels: app settings first, then system settings.
 */
package io.alsavel.core.utils;

public final class SettingsOptions {

    public static final String[] settingsOptions = {
            "Change app settings",
            "Change system settings"
    };
}
