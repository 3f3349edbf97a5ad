package app.ui.activity;

/**
 * Injects a BaseHiltFragment; implemented by the generated component.
 */
public interface FragmentInjector {
    /**
     * BaseHiltFragment calls this once, guarded by its injected flag.
     */
    void injectBaseHiltFragment();
}
