/*
 * Creates a new AndroidPath on each call, passing 0 to its constructor.
 */
package app.graphics;

import org.jetbrains.annotations.NotNull;

public final class PathFactory {
    @NotNull
    public static AndroidPath createPath() {
        return new AndroidPath(0);
    }
}
