package injection;

/**
 * Injects a UserDetailFragment; implemented by the generated fragment component.
 * HiltUserDetailFragment casts its component to this and calls injectUserDetailFragment once,
 * guarded by its injected flag.
 */
public interface UserDetailFragmentInjector {
    void injectUserDetailFragment();
}
