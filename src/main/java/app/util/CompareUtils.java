/*
 * Null-tolerant compare helper for Comparable values.
 */
package app.util;

import org.jetbrains.annotations.Nullable;

public class CompareUtils {
    public static final <T extends Comparable<?>> int compareNullable(@Nullable T a, @Nullable T b) {
        // The same reference, including two nulls, gives 0; otherwise null sorts first and
        // non-null pairs use a's compareTo.
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ((Comparable<T>) a).compareTo(b);
    }
}
