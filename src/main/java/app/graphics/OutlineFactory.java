/*
 * Produces an Outline from a size packed into a long, a layout direction and a density.
 */
package app.graphics;

import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.unit.LayoutDirection;

import androidx.compose.ui.unit.Density;

import org.jetbrains.annotations.NotNull;

public interface OutlineFactory {

    @NotNull
    Outline createOutline(long size, @NotNull LayoutDirection layoutDirection, @NotNull Density density);
}
