/*
 * Value-like placeholder record whose equals, hashCode and toString read no fields and work only
 * on constant zero values. So every instance yields the same hash and the same text, and equality
 * between two instances rests only on UnitValue.areEqual(0L, 0L).
 */
package app.text2;

import app.diagnostics.ErrorLogger;
import app.unit.UnitValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaceholderSpan {
    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceholderSpan)) return false;

        PlaceholderSpan that = (PlaceholderSpan) o;
        that.getClass();

        // Both size checks compare constant zeros, so nothing from either instance takes part.
        boolean cond = UnitValue.areEqual(0L, 0L) == false;
        if (cond) {
            return false;
        }

        that.getClass();
        cond = UnitValue.areEqual(0L, 0L) == false;
        if (cond) {
            return false;
        }

        that.getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        UnitValue.Companion companion = UnitValue.Companion;
        long value = 0;
        int longHash = Long.hashCode(value) * 31;
        long longValueTwo = 0;

        // Feeds the second zero value, the scaled first hash and 31 to ErrorLogger.combineHash,
        // then adds the hash of the int zero.
        int hashcode = ErrorLogger.combineHash(longValueTwo, longHash, 31);
        int intHash = Integer.hashCode(0);
        return hashcode + intHash;
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Placeholder(width=");

        long packedValue = 0;
        builder.append((Object) UnitValue.format(packedValue));
        builder.append(", height=");

        packedValue = 0;
        builder.append((Object) UnitValue.format(packedValue));
        builder.append(", placeholderVerticalAlign=");

        // Alignment is always printed as Invalid, giving Placeholder(width=..., height=...,
        // placeholderVerticalAlign=Invalid).
        String invalidAlign = "Invalid";
        builder.append(invalidAlign);
        builder.append(')');

        String string = builder.toString();

        return string;
    }
}
