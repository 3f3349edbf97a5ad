package app.fragment;

/**
 * Injector for {@link HiltActivityFragment}.
 *
 */
public interface FragmentInjector {


    /** Injects dependencies. */
    void inject();
}
