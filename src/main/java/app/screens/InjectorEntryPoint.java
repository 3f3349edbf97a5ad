package app.screens;

/** Component interface that injects {@link KeyChainFragment}. */
public interface InjectorEntryPoint {

    /**
     * Runs once per fragment, guarded by the injected flag in InjectedFragment.
     */
    void inject();
}
