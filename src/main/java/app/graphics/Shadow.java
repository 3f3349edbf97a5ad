/*
 * Immutable shadow value made of a packed long color, a packed long offset and a float blur
 * radius, with value equality. The no-argument constructor and Default use the color built from
 * 4278190080L, the default offset and a blur of zero. equals, hashCode and toString all handle the
 * three fields in the same order: color, offset, blur.
 */
package app.graphics;

import app.diagnostics.ErrorLogger;
import app.geometry.OffsetValue;
import app.adapters.Utilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Shadow {

    public static final ShadowCompanion COMPANION = new ShadowCompanion();

    /**
     * Color that the shadow should have.
     */
    public final long color;
    /**
     * Offset of the shadow.
     */
    public final long offset;
    /**
     * Blur radius of the shadow.
     */
    public final float blurRadius;
    /**
     * Built by the no-argument constructor, so it holds that constructor's color, offset and zero
     * blur.
     */
    public static final Shadow Default = new Shadow();

    public Shadow(long color, long offset, float blurRadius) {
        this.color = color;
        this.offset = offset;
        this.blurRadius = blurRadius;
    }

    public Shadow() {
        this(Colors.color(4278190080L), OffsetValue.DEFAULT, 0.0F);
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Shadow)) {
            return false;
        } else {
            Shadow other = (Shadow)obj;
            // Color and offset are compared through their own equality helpers, not through raw
            // long comparison.
            if (!ColorValue.areEqual(this.color, other.color)) {
                return false;
            } else {
                long otherOffset = other.offset;
                if (!OffsetValue.areEqual(this.offset, otherOffset)) {
                    return false;
                } else {
                    // Float == is used here, so a Shadow with a NaN blur radius equals only
                    // itself, through the identity check at the top.
                    return this.blurRadius == other.blurRadius;
                }
            }
        }
    }

    public int hashCode() {
        ColorValue.Companion colorCompanion = ColorValue.COMPANION;
        // The color hash is multiplied by 31, ErrorLogger.combineHash folds the offset into that
        // running value, and the blur radius hash is added last.
        int result = Long.hashCode(this.color) * 31;
        OffsetValue.Companion offsetCompanion = OffsetValue.COMPANION;
        int combined = ErrorLogger.combineHash(this.offset, result, 31);
        return Float.hashCode(this.blurRadius) + combined;
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("Shadow(color=");
        builder = builder.append(ColorValue.describe(this.color)).append(", offset=");
        builder = builder.append(OffsetValue.describe(this.offset)).append(", blurRadius=");
        // appendFloatAndChar appends the blur radius and then the closing parenthesis that ends
        // the Shadow(...) text.
        return Utilities.appendFloatAndChar(builder, this.blurRadius, ')');
    }

    /**
     * Empty holder exposed as COMPANION, with no members.
     */
    public static final class ShadowCompanion {
    }
}
