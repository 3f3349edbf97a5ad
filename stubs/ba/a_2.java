package ba;

import dagger.internal.Preconditions;

/**
 * Stand-in: dagger.internal.Preconditions under its lost name ba.a_2; r() is
 * checkNotNullFromProvides().
 */
public final class a_2 {
    private a_2() {
    }

    public static <T> T r(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
