/*
 * Abstraction over a platform Paint that keeps color as a packed long and blend mode and filter
 * quality as int codes. It exposes the shader and color filter as nullable values, and
 * getNativePaint returns the underlying Paint.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** See {@link Paint}. */
public interface DrawPaint {

    float getAlpha();

    void setAlpha(float alpha);

    long getColor();

    void setColor(long color);

    @Nullable
    PaintColorFilter getColorFilter();

    void setColorFilter(@Nullable PaintColorFilter colorFilter);

    int getBlendMode();

    void setBlendMode(int blendmode);

    int getFilterQuality();

    void setFilterQuality(int filterQuality);

    @Nullable
    Shader getShader();

    void setShader(@Nullable Shader value);

    @NotNull
    Paint getNativePaint();
}
