package app.ui2;

/**
 * Injector for {@link HiltFragment}.
 *
 */
public interface ComponentInjector {
    /**
     * Called from HiltFragment.inject at most once, guarded by its injected flag.
     */
    void inject10();
}
