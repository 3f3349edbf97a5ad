package app.graphics;

import androidx.compose.ui.unit.LayoutDirection;

import app.unit.Density;

import org.jetbrains.annotations.NotNull;

/**
 * Builds an outline from a size packed into a long, the layout direction and the density.
 */
public interface OutlineFactory {

    @NotNull
    Outline createOutline(long size, @NotNull LayoutDirection layoutDirection, @NotNull Density density);
}
