// Stand-in: kotlin.sequences' toCollection(ArrayList) under the plain name SequenceUtil (toList), for the
// program's copy of kotlin's Sequence (app.sequence.Sequence).
package app.sequence;

import java.util.ArrayList;

import kotlin.sequences.SequencesKt;

public final class SequenceUtil {
    private SequenceUtil() {
    }

    public static <T> ArrayList<T> toList(Sequence<T> sequence) {
        return SequencesKt.toCollection(SequencesKt.asSequence(sequence.iterator()), new ArrayList<>());
    }
}
