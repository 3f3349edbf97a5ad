/*
 * Adapts an existing iterator into a Sequence.
 */
package app.sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class IteratorSequence implements Sequence<Object> {

    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    /**
     * Each call returns the same iterator, so the elements can be traversed only once across all
     * calls.
     */
    @Override // app.sequence.Sequence
    @NotNull
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
