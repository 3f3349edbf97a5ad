package app.ui.activity;

/**
 * Injects a BaseAppActivity; implemented by the generated component.
 */
public interface ActivityInjector {
    /**
     * BaseAppActivity calls this once, guarded by its injected flag.
     */
    void injectBaseAppActivity();
}
