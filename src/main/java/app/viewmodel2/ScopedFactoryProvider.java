package app.viewmodel2;

import androidx.appcompat.widget.o_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.u_2;

import injection.ScopeComponentImpl;
import scope.ScopeComponent;

import java.util.Set;

public final class ScopedFactoryProvider {

    public interface FactoryEntryPoint {
        ScopedFactoryComponent getScopedFactory();
    }

    public interface AlternateFactoryEntryPoint {
        ScopedFactoryComponent getScopedFactory();
    }

    public static final class ScopedFactoryComponent {
        public final ScopeComponent componentHolder;
        public final Set<String> viewModelClassNames;

        public ScopedFactoryComponent(u_2 set, ScopeComponentImpl component) {
            this.viewModelClassNames = set;
            this.componentHolder = component;
        }
    }

    public static ScopedViewModelFactory provideFactory(Fragment fragment, ViewModelProvider.Factory factory) {
        FactoryEntryPoint factoryEntryPoint = (FactoryEntryPoint) o_2.h(fragment, FactoryEntryPoint.class);
        ScopedFactoryComponent scopedFactoryComponent = factoryEntryPoint.getScopedFactory();
        scopedFactoryComponent.getClass();
        fragment.getArguments();
        factory.getClass();
        ScopeComponent componentHolder = scopedFactoryComponent.componentHolder;
        Set<String> viewModelClassNames = scopedFactoryComponent.viewModelClassNames;
        return new ScopedViewModelFactory(viewModelClassNames, factory, componentHolder);
    }
}
