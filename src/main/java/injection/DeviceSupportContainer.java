/*
 * Creates the registry lazily through Hilt's ApplicationComponentManager and injects the app once,
 * before the superclass onCreate runs.
 */
package injection;

import io.alsavel.Application.AlsavelApp;
import application.MobileApplication;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class DeviceSupportContainer extends MobileApplication implements GeneratedComponentManager<Object> {

    /**
     * Guards onCreate so injection runs at most once per instance.
     */
    public boolean injected = false;

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
            new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
                @Override
                public Object get() {
                    // Called by the manager when the component is first needed; it builds a new
                    // ServiceRegistry.
                    return new ServiceRegistry();
                }
            });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ApplicationComponent component = (ApplicationComponent) generatedComponent();
            // The cast fails fast if this instance is not the AlsavelApp.
            AlsavelApp app = (AlsavelApp) this;
            // Runs before super.onCreate, so anything it sets exists when the superclass's
            // onCreate runs.
            component.injectApp();
        }
        super.onCreate();
    }

}
