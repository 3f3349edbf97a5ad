package app.sequence;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

/**
 * Sequence view that yields the source's elements in comparator order.
 */
public final class SortedSequence implements Sequence<Object> {

    public final Sequence<Object> source;

    public final Comparator<Object> comparator;

    public SortedSequence(Sequence<Object> sequence, Comparator<Object> comparator) {
        this.source = sequence;
        this.comparator = comparator;
    }

    /**
     * Each call copies the whole source into a new list and sorts that copy. The source is
     * therefore re-read and re-sorted on every iteration, at O(n log n) per call.
     */
    @Override // app.sequence.Sequence
    @NotNull
    public final Iterator<Object> iterator() {
        ArrayList sorted = SequenceUtil.toList(this.source);
        CollectionsKt.sortWith(sorted, this.comparator);
        return sorted.iterator();
    }
}
