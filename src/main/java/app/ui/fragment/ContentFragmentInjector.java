package app.ui.fragment;

/**
 * Injects a ContentFragment; implemented by the generated component.
 */
public interface ContentFragmentInjector {
    /**
     * ContentFragment calls this once, guarded by its injected flag.
     */
    void injectContentFragment();
}
