package adminbase;

/**
 * Injects a BaseAdminFragment; implemented by the generated fragment component.
 * AdminCoreBaseFragment casts its component to this and calls injectFragment once, guarded by its
 * injected flag.
 */
public interface AdminFragmentComponent {
    void injectFragment();
}
