/*
 * Base activity for Hilt-style injection. Its constructor registers a listener so that injection
 * happens once the context is available. It lazily builds one ActivityComponentManager under a
 * lock and routes default ViewModel creation through a HiltViewModelFactory built from an entry
 * point's scoped factory. inject casts the generated component to ActivityInjector, so that
 * component must implement that interface.
 */
package app.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import app.viewmodel2.ScopedFactoryProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import java.util.Set;

public abstract class BaseAppActivity extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * volatile so that the double-checked lock in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseAppActivity() {
        // Registered in the constructor so the listener is in place before the context is
        // available.
        addOnContextAvailableListener(new BaseActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
            if ((this.componentManager) == null) {
                synchronized (componentLock) {
                    if (this.componentManager == null) {
                        this.componentManager = new ActivityComponentManager(this);
                    }
                }
            }

            return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factoryProducer =
                super.getDefaultViewModelProviderFactory();
        ScopedFactoryProvider.ScopedFactoryComponent entryPoint =
                (EntryPoints.get(this,
                        ScopedFactoryProvider.FactoryEntryPoint.class))
                        .getScopedFactory();
        // Both getClass() calls throw NullPointerException early if the entry point or the stock
        // factory is null.
        entryPoint.getClass();
        // The extras are read but not used.
        if (getIntent() != null)
            getIntent().getExtras();
        factoryProducer.getClass();
        ViewModelComponentBuilder scopeComponent = entryPoint.componentHolder;
        Set<String> viewModelKeys = entryPoint.viewModelClassNames;
        // HiltViewModelFactory creates the classes named in viewModelKeys through the scoped
        // component, and other classes fall back to factoryProducer.
        return new HiltViewModelFactory(viewModelKeys, factoryProducer, scopeComponent);
    }

    public void inject() {
        // The flag is set before the call, so a repeated or re-entrant trigger injects only once.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectBaseAppActivity();
        }
    }

}
