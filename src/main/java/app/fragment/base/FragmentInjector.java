package app.fragment.base;

/**
 * Implemented by the generated component; inject calls it at most once.
 */
public interface FragmentInjector {

    void injectFragment();

}
