/*
 * Builds the view-model component for Hilt. The SavedStateHandle and ViewModelLifecycle passed in
 * are discarded and the builder is returned. Build creates an AttributesApi from the app and
 * session components, and ViewModelFactoryComponent.getScopedFactory makes a new binder on each
 * call.
 */
package injection;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewModelBinder implements ViewModelComponentBuilder {
    public final ServiceRegistry appComponent;
    public final SessionComponent sessionComponent;

    public ViewModelBinder(ServiceRegistry appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new AttributesApi(appComponent, sessionComponent);
    }
}
