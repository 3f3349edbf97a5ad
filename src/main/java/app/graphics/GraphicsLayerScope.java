/*
 * Defines write-only settings for a drawn layer, covering transforms, opacity, shadow elevation,
 * clipping and outline. The transform origin is passed as a packed long. Because the interface
 * extends Density, it also provides unit conversion.
 */
package app.graphics;

import androidx.compose.ui.unit.Density;

import org.jetbrains.annotations.NotNull;

public interface GraphicsLayerScope extends Density {

    void setScaleX(float sX);

    void setScaleY(float sY);

    void setAlpha(float alpha);

    void setTranslationX(float tX);

    void setTranslationY(float tY);

    void setShadowElevation(float shadowElevation);

    void setRotationX(float rX);

    void setRotationY(float rY);

    void setRotationZ(float rZ);

    void setCameraDistance(float cameraDistance);

    void setTransformOrigin(long transformOrigin);

    void setClip(boolean clip);

    void setOutline(@NotNull OutlineFactory outline);

    void invalidate();
}
