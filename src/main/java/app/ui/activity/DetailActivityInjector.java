package app.ui.activity;

/**
 * Injects a DetailActivity2; implemented by the generated component.
 */
public interface DetailActivityInjector {
    /**
     * DetailActivity2 calls this once, guarded by its injected flag.
     */
    void inject();
}
