package app.base.fragment;

/**
 * InjectedFragment casts its component to this type and calls inject3 at most once per fragment.
 */
public interface FragmentInjector {

    /**
     * Injects the dependencies of the fragment.
     */
    void inject3();
}
