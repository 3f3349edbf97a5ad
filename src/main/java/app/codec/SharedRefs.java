/*
 * Three nullable static slots shared across the process through this class, each null until
 * assigned.
 */
package app.codec;

import org.jetbrains.annotations.Nullable;

public final class SharedRefs {
    @Nullable
    public static b1.a0_2 primaryRef;
    @Nullable
    public static b1.s_2 secondaryRef;

    @Nullable
    public static d1.a_2 tertiaryRef;
}
