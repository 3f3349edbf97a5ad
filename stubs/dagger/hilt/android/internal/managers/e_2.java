package dagger.hilt.android.internal.managers;

/**
 * Stand-in: hilt-android's ComponentSupplier under its lost name e_2.
 */
public interface e_2 extends ComponentSupplier {
}
