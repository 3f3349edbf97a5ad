/*
 * Two constants, HID and MERCURY, with ordinals 0 and 1.
 */
package io.alsavel.core.user.model;

public enum HardWareProvider {
    HID,MERCURY
}
