package app.ui.activity;

import androidx.appcompat.widget.o_2;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentOwner;
import app.scope.ScopeComponent;
import app.viewmodel2.ScopedFactoryProvider;
import app.viewmodel2.ScopedViewModelFactory;

import dagger.hilt.android.internal.managers.a_2;

import java.util.Set;

/**
 * Injects itself once, when its context is ready, and creates its component manager lazily.
 */
public abstract class BaseAppActivity extends androidx.appcompat.app.AppCompatActivity implements ComponentOwner {

    public volatile a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseAppActivity() {
        // Registered in the constructor, so injection runs as soon as a context becomes available.
        addOnContextAvailableListener(new BaseActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
            // Double-checked locking: componentManager is volatile, so every thread sees one fully
            // built manager, and only one is created.
            if ((this.componentManager) == null) {
                synchronized (componentLock) {
                    if (this.componentManager == null) {
                        this.componentManager = new a_2(this);
                    }
                }
            }

            return componentManager.c();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factoryProducer =
                super.getDefaultViewModelProviderFactory();
        ScopedFactoryProvider.ScopedFactoryComponent entryPoint =
                ((ScopedFactoryProvider.ScopedFactoryEntryPoint) o_2.h(this,
                        ScopedFactoryProvider.ScopedFactoryEntryPoint.class))
                        .getScopedFactoryEntry();
        // Throws NullPointerException here if the entry point is null.
        entryPoint.getClass();
        // The extras are read but not used.
        if (getIntent() != null)
            getIntent().getExtras();
        factoryProducer.getClass();
        ScopeComponent scopeComponent = entryPoint.scopeComponent;
        Set<String> viewModelKeys = entryPoint.viewModelKeys;
        // Wraps the factory from super, using the entry point's view model keys and scope
        // component.
        return new ScopedViewModelFactory(viewModelKeys, factoryProducer, scopeComponent);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectBaseAppActivity();
        }
    }

}
