/*
 * Value wrapper for an int fill rule, which is compared and hashed by that int alone.
 */
package app.graphics;

import org.jetbrains.annotations.NotNull;

/**
 * How a path is filled: "NonZero" or "EvenOdd".
 */
public final class FillType {

    public final int value;

    public FillType(int i) {
        this.value = i;
    }

    public boolean equals(Object obj) {
        return (obj instanceof FillType) && this.value == ((FillType) obj).value;
    }

    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @NotNull
    public String toString() {
        int value = this.value;
        // 0 gives NonZero, 1 gives EvenOdd, and any other value, for example 2 or -1, gives
        // Unknown.
        return (value == 0 ? true : false) ? "NonZero" : (value == 1 ? true : false) ? "EvenOdd" : "Unknown";
    }
}
