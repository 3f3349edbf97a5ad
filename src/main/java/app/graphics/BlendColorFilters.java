/*
 * Singleton factory that turns a packed long color and an int blend-mode code into a platform
 * BlendModeColorFilter.
 */
package app.graphics;

import android.graphics.BlendModeColorFilter;

import androidx.compose.ui.platform.d2_2;

import org.jetbrains.annotations.NotNull;

public final class BlendColorFilters {

    public static final BlendColorFilters INSTANCE = new BlendColorFilters();

    /**
     * Creates a {@link BlendModeColorFilter} from the given color and blend mode.
     */
    @NotNull
    public final BlendModeColorFilter createBlendModeColorFilter(long color, int blendMode) {
        d2_2.d();
        // The long color is converted to an ARGB int and the int code to a platform BlendMode
        // before construction.
        return new BlendModeColorFilter(Colors.toArgb(color), BlendModes.toAndroidBlendMode(blendMode));
    }
}
