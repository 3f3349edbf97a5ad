/*
 * Shared index-check helper, plus a public lock object any caller may synchronize on.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public final class IndexUtils {
    @NotNull
    public static final Object LOCK = new Object();

    /**
     * Accepts only 0 <= index < size; index 3 with size 3 throws, with the message "index (3) is
     * out of bound of [0, 3)".
     */
    public static final void checkIndex(int index, int size) {
        boolean z = index >= 0 && index < size;
        if (!z) {
            throw new IndexOutOfBoundsException("index (" + index + ") is out of bound of [0, " + size + ')');
        }
    }
}
