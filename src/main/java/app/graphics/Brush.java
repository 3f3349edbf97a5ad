package app.graphics;

import app.geometry.Extent;

import org.jetbrains.annotations.NotNull;

/**
 * Base for brushes that configure a paint for drawing.
 */
public abstract class Brush {

    public Brush() {
        // Reads the Extent companion; the value is not used.
        Extent.Companion companion = Extent.COMPANION;
    }

    /**
     * The size is packed into a long; alpha is applied along with the brush.
     */
    public abstract void applyTo(float alpha, long size, @NotNull DrawPaint paint);
}
