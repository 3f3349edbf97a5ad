/*
 * Range contract that adds an emptiness check and a less-or-equal test between two values.
 */
package ranges;

import org.jetbrains.annotations.NotNull;

public interface ClosedRange<T extends Comparable<? super T>> extends RangeBounds<T> {
    boolean lessThanOrEqual(@NotNull T comparable, @NotNull T comparable2);

    boolean isEmpty();
}
