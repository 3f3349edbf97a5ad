package injection;

import app.di.CallbackRegistry;
import provider.Provider;
import app.viewmodel2.MainThreadCallbackDispatcher;

import scoping.DoubleCheckProvider;

public final class SessionComponent extends CardFragment {
    public final SessionComponent selfReference = this;
    public final ServiceRegistry appComponent;
    public Provider<CallbackRegistry> sessionProvider;

    public SessionComponent(ServiceRegistry appComponent) {
        this.appComponent = appComponent;
        // The provider is built once per SessionComponent, so every call to a() reads through this
        // same provider.
        this.sessionProvider = DoubleCheckProvider.of(new EngineProvider<>());
    }


    @Override
    public SessionComponents b() {
        // Builds a new SessionComponents on each call, paired with this component.
        return new SessionComponents(appComponent,selfReference);
    }

    @Override
    public CallbackRegistry a() {
        return this.sessionProvider.get();
    }

    public static final class EngineProvider<T> implements Provider<T> {

        @Override
        public final T get() {
            // The cast is unchecked. T must be a type that a MainThreadCallbackDispatcher can be
            // assigned to, or callers fail when they use the result.
            return (T) new MainThreadCallbackDispatcher();
        }
    }
}
