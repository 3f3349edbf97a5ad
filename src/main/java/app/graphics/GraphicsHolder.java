/*
 * Creates one DrawParams at construction and always hands out that same instance.
 */
package app.graphics;

import org.jetbrains.annotations.NotNull;

public final class GraphicsHolder {
    @NotNull
    public final DrawParams params = new DrawParams();

    @NotNull
    public final DrawParams getParams() {
        return params;
    }
}
