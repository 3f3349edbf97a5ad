/*
 * Long range built on LongProgression that adds no members of its own.
 */
package ranges;

public final class LongRange extends LongProgression implements RangeBounds<Long> {
}
