/*
 * Builds the fragment-level component from the activity's ViewModelFactoryComponent. The fragment
 * handed to the builder is dropped, and build wraps the stored factory component in a new
 * FragmentScope. The only FragmentScope method with a result is getScopedFactory, which forwards
 * to the activity component. So every fragment component built from one builder draws its view
 * model factory from that same activity component.
 */
package injection;

import androidx.fragment.app.Fragment;

import app.viewmodel2.ScopedFactoryProvider.ScopedFactoryComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public final class ScopedComponent implements FragmentComponentBuilder {
    public final ViewModelFactoryComponent viewModelComponent;

    /**
     * Only the third argument is stored; the app and session components are dropped, so anything
     * built here reaches them only through the view model component.
     */
    public ScopedComponent(ServiceRegistry appComponent, SessionComponent sessionComponent,
            ViewModelFactoryComponent view) {
        this.viewModelComponent = view;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public FragmentComponent build() {
        return new FragmentScope(viewModelComponent);
    }

    /**
     * The fragment component that the Hilt fragment bases cast to their injector interfaces. No
     * fragment of the program has members to inject, so each inject call has nothing to set; the
     * view model factory is the activity component's.
     */
    public static final class FragmentScope extends ComponentBase {
        public final ViewModelFactoryComponent viewModelComponent;

        public FragmentScope(ViewModelFactoryComponent viewModelComponent) {
            this.viewModelComponent = viewModelComponent;
        }

        @Override
        public ScopedFactoryComponent getScopedFactory() {
            // Forwards each call, so a new ScopedFactoryComponent comes back every time, because
            // ViewModelFactoryComponent.getScopedFactory constructs one per call.
            return viewModelComponent.getScopedFactory();
        }

        @Override
        public void inject() {
        }

        @Override
        public void inject3() {
        }

        @Override
        public void inject6() {
        }

        @Override
        public void inject9() {
        }

        @Override
        public void inject10() {
        }

        @Override
        public void inject12() {
        }

        @Override
        public void inject16() {
        }

        @Override
        public void injectBaseFragment() {
        }

        @Override
        public void injectBaseHiltFragment() {
        }

        @Override
        public void injectContentFragment() {
        }

        @Override
        public void injectDoorListFragment() {
        }

        @Override
        public void injectFragment() {
        }

        @Override
        public void injectFragment2() {
        }

        @Override
        public void injectUserDetailFragment() {
        }

        @Override
        public void injectNorvaTraFragment() {
        }

        /**
         * The three callback hooks are empty as well, so calling them in any order has no effect.
         */
        @Override
        public void onAction() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onReady() {
        }
    }
}
