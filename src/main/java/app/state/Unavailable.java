/*
 * Gives a lock object and a fail method that throws UnsupportedOperationException each time it is
 * called.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public final class Unavailable {
    @NotNull
    public static final Object LOCK = new Object();

    @NotNull
    public static final void fail() {
        throw new UnsupportedOperationException();
    }
}
