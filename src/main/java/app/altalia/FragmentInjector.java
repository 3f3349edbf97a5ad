/*
 * Callback interface whose single method performs injection for a fragment.
 */
package app.altalia;

public interface FragmentInjector {
    void injectFragment();
}
