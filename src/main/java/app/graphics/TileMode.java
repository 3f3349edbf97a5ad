/*
 * Maps int tile-mode codes 0 to 3 to Clamp, Repeated, Mirror and Decal, and any other int to
 * Unknown.
 */
package app.graphics;

import org.jetbrains.annotations.NotNull;

public final class TileMode {

    @NotNull
    public static String nameOf(int i) {
        return (i == 0 ? true : false) ? "Clamp" : (i == 1 ? true : false) ? "Repeated" : (i == 2 ? true : false) ? "Mirror" : (i == 3 ? true : false) ? "Decal" : "Unknown";
    }

}
