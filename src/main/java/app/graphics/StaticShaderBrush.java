/*
 * Brush backed by one fixed Shader. createShader ignores the requested size and always returns
 * that same instance.
 */
package app.graphics;

import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class StaticShaderBrush extends ShaderBrush {

    public final Shader shader;

    public StaticShaderBrush(@NotNull Shader shader) {
        super();
        this.shader = shader;
    }

    @Override
    @NotNull
    public final Shader createShader(long size) {
        return shader;
    }
}
