/*
 * Builds a HiltViewModelFactory for a fragment. The fragment's Hilt entry point supplies a
 * ScopedFactoryComponent holding a set of view model class names and a ViewModelComponentBuilder,
 * and these are combined with a fallback factory. Classes named in the set are created through the
 * builder's component; any other class goes to the fallback factory.
 */
package app.viewmodel2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import injection.ViewModelBinder;

import java.util.Set;

public final class ScopedFactoryProvider {

    public interface FactoryEntryPoint {
        ScopedFactoryComponent getScopedFactory();
    }

    public interface AlternateFactoryEntryPoint {
        ScopedFactoryComponent getScopedFactory();
    }

    /**
     * Pairs the class names that get component-built view models with the builder that creates
     * them; both are fixed at construction.
     */
    public static final class ScopedFactoryComponent {
        public final ViewModelComponentBuilder componentHolder;
        public final Set<String> viewModelClassNames;

        public ScopedFactoryComponent(Set<String> set, ViewModelBinder component) {
            this.viewModelClassNames = set;
            this.componentHolder = component;
        }
    }

    public static HiltViewModelFactory provideFactory(Fragment fragment, ViewModelProvider.Factory factory) {
        // EntryPoints.get requires the fragment to be backed by a Hilt component that exposes
        // FactoryEntryPoint, otherwise it throws.
        FactoryEntryPoint factoryEntryPoint = EntryPoints.get(fragment, FactoryEntryPoint.class);
        ScopedFactoryComponent scopedFactoryComponent = factoryEntryPoint.getScopedFactory();
        // getClass() here and on factory throws a NullPointerException early if either is null,
        // before the factory is built.
        scopedFactoryComponent.getClass();
        fragment.getArguments();
        factory.getClass();
        ViewModelComponentBuilder componentHolder = scopedFactoryComponent.componentHolder;
        Set<String> viewModelClassNames = scopedFactoryComponent.viewModelClassNames;
        // Argument order is (class names, fallback factory, component builder).
        return new HiltViewModelFactory(viewModelClassNames, factory, componentHolder);
    }
}
