/*
 * View model whose only state is the ScopeComponent given to its constructor;
 * ScopedViewModelFactory builds one per factory.
 */
package app.viewmodel2;

import scope.ScopeComponent;

public final class ComponentHolderViewModel extends androidx.lifecycle.a_2 {
    public final ScopeComponent componentHolder;
    public ComponentHolderViewModel(ScopeComponent component) {
        this.componentHolder = component;
    }
}
