/*
 * Exposes the start and inclusive end of a range, both returned as Float.
 */
package ranges;

import org.jetbrains.annotations.NotNull;

public interface RangeBounds<T extends Comparable<? super T>> {
    @NotNull
    Float getStart();

    @NotNull
    Float getEndInclusive();
}
