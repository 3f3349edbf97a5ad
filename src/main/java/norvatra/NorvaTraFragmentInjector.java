package norvatra;

/**
 * Injects a NorvaTraFragment; implemented by the fragment component (injection.ComponentBase).
 */
public interface NorvaTraFragmentInjector {
    void injectNorvaTraFragment();
}
