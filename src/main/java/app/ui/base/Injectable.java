package app.ui.base;

/**
 * Injects a BaseFragment; implemented by the generated component.
 */
public interface Injectable {
    /**
     * BaseFragment calls this once, guarded by its injected flag.
     */
    void injectBaseFragment();
}
