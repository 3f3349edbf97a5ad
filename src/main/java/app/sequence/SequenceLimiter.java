/*
 * Sequence that can also produce a version limited to a given count.
 */
package app.sequence;

import org.jetbrains.annotations.NotNull;

public interface SequenceLimiter<T> extends Sequence<T> {
    @NotNull
    Sequence<T> take(int i);
}
