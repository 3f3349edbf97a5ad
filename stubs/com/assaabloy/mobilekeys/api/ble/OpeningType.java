// Stand-in for the mobile-keys SDK (com.assaabloy.mobilekeys.api, not served by Maven): the kinds of
// door opening, by name; only the constants the sources name.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    PROXIMITY, MOTION, APPLICATION_SPECIFIC
}
