package viewall;

/**
 * Injects a ViewAllFragment; implemented by the generated fragment component. ViewAllBaseFragment
 * casts its component to this and calls inject once, guarded by its injected flag.
 */
public interface ViewAllComponent {
    void inject();
}
