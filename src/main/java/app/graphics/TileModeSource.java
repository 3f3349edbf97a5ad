/*
 * Singleton that reports the platform DECAL tile mode together with its int code 3, which matches
 * the Decal entry in TileMode.nameOf.
 */
package app.graphics;

import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class TileModeSource {

    @NotNull
    public static final TileModeSource INSTANCE = new TileModeSource();

    @NotNull
    public final Shader.TileMode getTileMode() {
        return Shader.TileMode.DECAL;
    }

    public final int getTileModeIndex() {
        return 3;
    }
}
