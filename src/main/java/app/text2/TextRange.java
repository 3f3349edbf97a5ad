/*
 * Static helpers decode a packed long, with the start in the high 32 bits and the end in the low
 * 32. The instance form wraps one such long and compares, hashes and prints through it. getMin and
 * getMax order the two ends, so the length holds in either direction.
 */
package app.text2;

import androidx.compose.ui.text.TextRangeKt;

import org.jetbrains.annotations.NotNull;

/**
 * A range between two character indices within text, packed into a long: the start in the upper
 * 32 bits and the end in the lower 32 bits. The start may be greater than the end.
 */
public final class TextRange {
    @NotNull
    public static final Companion Companion = new Companion();

    public final long packedValue;

    public TextRange(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean areEqual(long packedValue, long other) {
        return packedValue == other;
    }

    public static final boolean isCollapsed(long packedValue) {
        // The start comes from an arithmetic shift and int cast, the end from the low-bit mask.
        return (int) (packedValue >> 32) == getEnd(packedValue);
    }

    public static final int getEnd(long packedValue) {
        return (int) (packedValue & 0xffffffffL);
    }

    public static final int getLength(long packedValue) {
        // Start 7 and end 2 give max 7, min 2 and length 5, and isReversed is true; start 4 and
        // end 4 is collapsed, with length 0.
        return getMax(packedValue) - getMin(packedValue);
    }

    public static final int getMax(long packedValue) {
        int start = (int) (packedValue >> 32);
        return start <= getEnd(packedValue) ? getEnd(packedValue) : start;
    }

    public static final int getMin(long packedValue) {
        int start = (int) (packedValue >> 32);
        return start > getEnd(packedValue) ? getEnd(packedValue) : start;
    }

    public static final boolean isReversed(long packedValue) {
        return (int) (packedValue >> 32) > getEnd(packedValue);
    }

    @NotNull
    public static String format(long packedValue) {
        return "TextRange(" + (int) (packedValue >> 32) + ", " + getEnd(packedValue) + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof TextRange)) return false;
        return packedValue == ((TextRange) o).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(packedValue);
    }

    @Override
    @NotNull
    public final String toString() {
        return format(packedValue);
    }

    public static final class Companion {
    }

    /**
     * Packs start 0 and end 0 through the Compose TextRange helper.
     */
    public static final long ZERO = TextRangeKt.TextRange(0, 0);
}
