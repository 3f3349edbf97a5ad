package playback;

/**
 * Injects a VideoPlaybackFragment; implemented by the generated fragment component.
 * VideoManagementBaseFragment casts its component to this and calls inject once, guarded by its
 * injected flag.
 */
public interface VideoPlaybackComponent {
    void inject();
}
