/*
 * Range helpers over AnnotatedText.Range lists: intersect keeps the ranges that overlap a window
 * and rebases them to that window, using overlaps as its filter. EMPTY is a shared AnnotatedText
 * with empty text.
 */
package app.text2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RangeUtils {

    public static final ArrayList intersect(List list, int start, int end) {
        // Rejects an inverted window; start equal to end is allowed.
        boolean cond = start <= end;
        if (cond == false) {
            throw new IllegalArgumentException(("start (" + start + ") should be less than or equal to end (" + end + ')').toString());
        }

        Iterable listOne = list;
        ArrayList arrayListOne = new ArrayList(list.size());
        for (Object value : listOne) {
            Object obj = value;
            // The first pass keeps only overlapping ranges, so the second pass never sees a range
            // outside the window.
            if (RangeUtils.overlaps(start, end, ((AnnotatedText.Range) value).start, ((AnnotatedText.Range) value).end)) {
                arrayListOne.add(obj);
            }
        }

        Iterable listTwo = (Iterable) arrayListOne;
        ArrayList arrayListTwo = new ArrayList(arrayListOne.size());

        for (AnnotatedText.Range obj : (Iterable<AnnotatedText.Range>) listTwo) {
            AnnotatedText.Range it = obj;
            Object object = obj.item;

            int iStart = it.start;
            // Clips each range to the window and shifts it by start: with window 5..10, range 3..8
            // becomes 0..3 and range 7..12 becomes 2..5. Item and tag carry over unchanged.
            int newRangeStart = (iStart >= start ? iStart : start)- start;

            int iEnd = it.end;
            int newRangeEnd = (iEnd <= end ? iEnd : end)- start;

            String string = it.tag;
            arrayListTwo.add(new AnnotatedText.Range(newRangeStart, newRangeEnd, object, string));
        }

        return arrayListTwo;
    }

    /**
     * @param start1 the start index of A
     * @param end1 the exclusive end index of A
     * @param start2 the start index of B
     * @param end2 the exclusive end index of B
     */
    public static final boolean overlaps(int start1, int end1, int start2, int end2) {
        // True for any shared interior, or when one range holds the other, unless their ends meet
        // and just one of them is empty: 2..5 with 5..5 is false, 2..5 with 3..3 is true, and 4..4
        // with 4..4 is true.
        return Math.max(start1, start2) < Math.min(end1, end2) || (start1 <= start2 && end2 <= end1
                && (end1 != end2 || (((start2 == end2) == (start1 == end1)) == true))) ||
                (start2 <= start1 && end1 <= end2
                        && (end2 != end1 || (((start1 == end1) == (start2 == end2)) == true)));
    }

    /**
     * An AnnotatedText with empty text.
     */
    @NotNull
    public static final AnnotatedText EMPTY = new AnnotatedText("", null, 6);
}
