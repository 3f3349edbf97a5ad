/*
 * Lists transaction outcomes, each with a fixed integer code. UNKNOWN uses 255, and getIntvalue
 * returns the code.
 */
package com.galvavel.leafble;

public enum WlStatus {
    OK(0),
    FAILED(1),
    AUTHENTICATED(2),
    COMPLETE(3),
    UNKNOWN(255);

    public static final Companion Companion = new Companion();
    private final int intvalue;

    WlStatus (int value) { this.intvalue=value;}

    public final int getIntvalue() {
        return intvalue ;
    }

    public static final class Companion {}
}
