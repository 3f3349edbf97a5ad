package app.graphics;

import org.jetbrains.annotations.NotNull;

/**
 * How the corners of a path are drawn: "Miter", "Round" or "Bevel".
 */
public final class StrokeJoin {

    /**
     * Any int is accepted; only 0, 1 and 2 have names.
     */
    public final int value;

    /**
     * Returns a readable name for the given join value.
     */
    @NotNull
    public static String nameOf(int i) {
        // 0 gives "Miter", 1 "Round", 2 "Bevel"; other values, including negatives such as -1,
        // give "Unknown".
        return (i == 0 ? true : false) ? "Miter" : (i == 1 ? true : false) ? "Round" : (i == 2 ? true : false) ? "Bevel" : "Unknown";
    }

    public StrokeJoin(int i) {
        this.value = i;
    }

    /**
     * Two joins are equal when their int values match.
     */
    public boolean equals(Object obj) {
        return (obj instanceof StrokeJoin) && this.value == ((StrokeJoin) obj).value;
    }

    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @NotNull
    public String toString() {
        return StrokeJoin.nameOf(this.value);
    }
}
