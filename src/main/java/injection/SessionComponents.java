/*
 * Builds the activity component for Hilt. The activity passed to activity() is ignored, and each
 * build creates a new ViewModelFactoryComponent that shares this builder's ServiceRegistry and
 * SessionComponent by reference.
 */
package injection;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class SessionComponents implements ActivityComponentBuilder {
    public final ServiceRegistry appComponent;
    public final SessionComponent sessionComponent;

    public SessionComponents(ServiceRegistry appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ViewModelFactoryComponent(appComponent, sessionComponent);
    }
}
