/*
 * Singleton sequence with no elements. Limiting it gives back the same instance, and iterating
 * yields Kotlin's shared empty iterator.
 */
package app.sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.EmptyIterator;

public final class EmptySequence implements Sequence, SequenceLimiter {

    @NotNull
    public static final EmptySequence EMPTY = new EmptySequence();

    /**
     * Any count, including zero or negative, returns the same empty singleton.
     */
    @Override // app.sequence.SequenceLimiter
    public final Sequence take(int i) {
        return EMPTY;
    }

    @Override // app.sequence.Sequence
    @NotNull
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
