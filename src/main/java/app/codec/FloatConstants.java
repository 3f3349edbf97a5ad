/*
 * Two static float constants, both 25, with the handle size copied from the default.
 */
package app.codec;

public final class FloatConstants {

    public static final float DEFAULT_SIZE;

    public static final float DEFAULT_HANDLE_SIZE;

    static {
        DEFAULT_SIZE = 25;
        DEFAULT_HANDLE_SIZE = DEFAULT_SIZE;
    }
}
