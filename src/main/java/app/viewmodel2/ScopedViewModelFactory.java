/*
 * Routes view model creation by class name: names in classNames are created by a
 * ComponentHolderViewModel built around the given ScopeComponent, and every other class goes to
 * the delegate factory. Only the overload taking CreationExtras can create a listed class.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.i0_2;

import scope.ScopeComponent;

import java.util.Set;

public final class ScopedViewModelFactory implements ViewModelProvider.Factory {
    public final Set<String> classNames;
    public final ViewModelProvider.Factory delegateFactory;
    public final ComponentHolderViewModel scopedFactory;

    public interface ViewModelSetProvider {
        i0_2 getViewModelSet();
    }

    /**
     * One ComponentHolderViewModel is made per factory and reused for every listed class.
     */
    public ScopedViewModelFactory(Set set, ViewModelProvider.Factory factory, ScopeComponent component) {
        this.classNames = set;
        this.delegateFactory = factory;
        this.scopedFactory = new ComponentHolderViewModel(component);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls, androidx.lifecycle.viewmodel.CreationExtras extras) {
        // The lookup uses the binary name from getName(), so the set must hold names in that form,
        // e.g. "a.B$C" for a nested class.
        return this.classNames.contains(cls.getName()) ? this.scopedFactory.create(cls, extras) : this.delegateFactory.create(cls, extras);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        if (!this.classNames.contains(cls.getName())) {
            return this.delegateFactory.create(cls);
        }
        // A listed class reaching this overload ends in a NullPointerException from throw null,
        // unless scopedFactory.create throws first.
        this.scopedFactory.create(cls);
        // Scoped view models are not created without creation extras.
        throw null;
    }
}
