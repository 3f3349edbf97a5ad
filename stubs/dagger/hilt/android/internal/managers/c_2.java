package dagger.hilt.android.internal.managers;

/**
 * Stand-in: the entry points of hilt-android's ActivityRetainedComponentManager under the lost
 * name c_2: a_2 is ActivityRetainedComponentBuilderEntryPoint, c_3 is
 * ActivityRetainedLifecycleEntryPoint.
 */
public final class c_2 {
    private c_2() {
    }

    public interface a_2
            extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
    }

    public interface c_3
            extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
    }
}
