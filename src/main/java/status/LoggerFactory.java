package status;

/**
 * Injects a StatusFragment; implemented by the generated fragment component. The checkInStatus
 * HiltBaseFragment casts its component to this and calls injectFragment once, guarded by its
 * injected flag.
 */
public interface LoggerFactory {
    void injectFragment();
}
