/*
 * Int-backed value class for line caps, compared and hashed by its int, whose toString goes
 * through nameOf.
 */
package app.graphics;

import org.jetbrains.annotations.NotNull;

/**
 * How the ends of lines are drawn: "Butt", "Round" or "Square".
 */
public final class StrokeCap {

    public final int value;

    @NotNull
    public static String nameOf(int i) {
        // 0, 1 and 2 map to Butt, Round and Square, and any other int, such as 3 or -1, gives
        // Unknown.
        return (i == 0 ? true : false) ? "Butt" : (i == 1 ? true : false) ? "Round" : (i == 2 ? true : false) ? "Square" : "Unknown";
    }

    public StrokeCap(int i) {
        this.value = i;
    }

    public boolean equals(Object obj) {
        return (obj instanceof StrokeCap) && this.value == ((StrokeCap) obj).value;
    }

    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @NotNull
    public String toString() {
        return StrokeCap.nameOf(this.value);
    }
}
