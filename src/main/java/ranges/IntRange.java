/*
 * Integer range with step 1, built on IntProgression and using its first and last values as
 * bounds. Every empty range equals every other empty range and hashes to -1.
 */
package ranges;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntRange extends IntProgression implements RangeBounds<Integer> {

    @NotNull
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (other instanceof IntRange) && (isEmpty() && ((IntRange) other).isEmpty() ||
                (first == ((IntRange) other).first &&
                        last == ((IntRange) other).last));
    }

    @Override
    public int hashCode() {
        // For the range 2..5 the hash is 31*2+5 = 67.
        return isEmpty() ? -1 : (31 * first + last);
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    @NotNull
    public String toString() {
        return first + ".." + last;
    }
}
