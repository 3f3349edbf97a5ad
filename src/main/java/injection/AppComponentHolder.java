/*
 * Builds the activity-retained component for Hilt. The saved-state holder passed in is ignored and
 * the builder itself is returned, and each build call creates a new SessionComponent over the same
 * app-level ServiceRegistry.
 */
package injection;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class AppComponentHolder implements ActivityRetainedComponentBuilder {
    public final ServiceRegistry appComponent;

    public AppComponentHolder(ServiceRegistry appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new SessionComponent(appComponent);
    }

}
