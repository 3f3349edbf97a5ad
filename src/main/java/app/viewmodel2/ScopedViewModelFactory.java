package app.viewmodel2;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.o0_2;

import com.google.common.collect.i0_2;

import scope.ScopeComponent;

import java.util.Set;

public final class ScopedViewModelFactory implements o0_2.b_2 {
    public final Set<String> classNames;
    public final o0_2.b_2 delegateFactory;
    public final ComponentHolderViewModel scopedFactory;

    public interface ViewModelSetProvider {
        i0_2 getViewModelSet();
    }

    public ScopedViewModelFactory(Set set, o0_2.b_2 factory, ScopeComponent component) {
        this.classNames = set;
        this.delegateFactory = factory;
        this.scopedFactory = new ComponentHolderViewModel(component);
    }

    @Override
    public final <T extends m0_2> T create(Class<T> cls, w3.a_2 extras) {
        return this.classNames.contains(cls.getName()) ? this.scopedFactory.create(cls, extras) : this.delegateFactory.create(cls, extras);
    }

    @Override
    public final <T extends m0_2> T create(Class<T> cls) {
        if (!this.classNames.contains(cls.getName())) {
            return this.delegateFactory.create(cls);
        }
        this.scopedFactory.create(cls);
        // Scoped view models are not created without creation extras.
        throw null;
    }
}
