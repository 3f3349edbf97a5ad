/*
 * Enum with two constants, HID and MERCURY, in that ordinal order.
 */
package io.alsavel.Utils;

public enum HardWareProvider {
    HID,
    MERCURY
}
