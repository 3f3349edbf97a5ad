/*
 * Immutable pair of packed long colors for a text selection handle and its background. Equality
 * compares both values through w_2.c, hashing combines the raw longs, and toString formats each
 * value through w_2.i.
 */
package app.codec;

import app.graphics.w_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectionColors {
    public final long selectionBackgroundColor;
    public final long selectionHandleColor;

    /**
     * The constructor takes the handle color first and the background second, the reverse of the
     * field declaration order, so positional callers must follow this order.
     */
    public SelectionColors(long selectionHandleColor, long selectionBackgroundColor) {
        this.selectionHandleColor = selectionHandleColor;
        this.selectionBackgroundColor = selectionBackgroundColor;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionColors)) {
            return false;
        }
        SelectionColors selectionColors = (SelectionColors) obj;
        return w_2.c(this.selectionHandleColor, selectionColors.selectionHandleColor) && w_2.c(this.selectionBackgroundColor, selectionColors.selectionBackgroundColor);
    }

    @Override
    public final int hashCode() {
        // Combines the raw longs as hash(handle) * 31 + hash(background), in the same field order
        // that equals checks.
        return (Long.hashCode(this.selectionHandleColor) * 31) + Long.hashCode(this.selectionBackgroundColor);
    }

    @Override
    @NotNull
    public final String toString() {
        String selectionHandleColor = w_2.i(this.selectionHandleColor);
        String selectionBackgroundColor = w_2.i(this.selectionBackgroundColor);
        return "SelectionColors(selectionHandleColor=" + selectionHandleColor + ", selectionBackgroundColor=" + selectionBackgroundColor + ")";
    }
}
