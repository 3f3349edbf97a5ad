package io.alsavel.core.sdk;

/**
 * Declaration order fixes ordinals: NONE 0, HID 1, RENSATRO 2.
 */
public enum MobileAccessProvider {
    NONE, HID, RENSATRO
}
