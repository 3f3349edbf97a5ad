package injection;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SessionComponent extends CardFragment {
    public final SessionComponent selfReference = this;
    public final ServiceRegistry appComponent;
    public Provider<ActivityRetainedLifecycle> sessionProvider;

    public SessionComponent(ServiceRegistry appComponent) {
        this.appComponent = appComponent;
        // The provider is built once per SessionComponent, so every call to
        // getActivityRetainedLifecycle() reads through this
        // same provider.
        this.sessionProvider = DoubleCheck.provider(new EngineProvider<>());
    }


    @Override
    public SessionComponents activityComponentBuilder() {
        // Builds a new SessionComponents on each call, paired with this component.
        return new SessionComponents(appComponent,selfReference);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.sessionProvider.get();
    }

    public static final class EngineProvider<T> implements Provider<T> {

        @Override
        public final T get() {
            // The cast is unchecked. T must be a type that a RetainedLifecycleImpl can be
            // assigned to, or callers fail when they use the result.
            return (T) new RetainedLifecycleImpl();
        }
    }
}
