/*
 * Holds a float range from 0 up to a given inclusive end, exposing both bounds as boxed Float
 * values. Emptiness, equality and hashing share one rule: every empty range equals every other
 * empty range and hashes to -1, while non-empty ranges must match on both bounds.
 */
package ranges;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatRange implements ClosedRange
{
   public final float endInclusive;
   public final float start;
   
   /**
    * Start is fixed at 0, so a negative end such as -1 gives the empty range 0.0..-1.0.
    */
   public FloatRange(final float endInclusive) {
      this.start = 0.0f;
      this.endInclusive = endInclusive;
   }
   
   @Override
   public Float getEndInclusive() {
      return this.endInclusive;
   }
   
   @Override
   public boolean lessThanOrEqual(final Comparable comparable, final Comparable comparable2) {
      return ((Number)comparable).floatValue() <= ((Number)comparable2).floatValue();
   }
   
   @Override
   public boolean equals(@Nullable final Object o) {
      int byResult = 0;
      check: {
         if (o instanceof FloatRange) {
            // If both ranges are empty they are equal with no bound check; otherwise start and end
            // must both match.
            if (!this.isEmpty() || !((FloatRange)o).isEmpty()) {
               final FloatRange floatRange = (FloatRange)o;
               if (((this.start == floatRange.start) ? 1 : 0) == 0 || ((this.endInclusive == floatRange.endInclusive) ? 1 : 0) == 0) {
                  break check;
               }
            }
            byResult = 1;
         }
      }
      return byResult != 0;
   }
   
   @Override
   public Float getStart() {
      return this.start;
   }
   
   @Override
   public int hashCode() {
      return this.isEmpty() ? -1 : (Float.hashCode(this.start) * 31 + Float.hashCode(this.endInclusive));
   }
   
   @Override
   public boolean isEmpty() {
      // Written as a negated <= so that a NaN bound also counts as empty.
      return !(this.start <= this.endInclusive);
   }
   
   @NotNull
   @Override
   public String toString() {
      return this.start + ".." + this.endInclusive;
   }
}
