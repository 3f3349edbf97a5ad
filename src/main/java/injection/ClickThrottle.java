/*
 * Declares no members; it merges the activity component with the factory entry point, fragment
 * builder entry point and two activity injectors for subclasses.
 */
package injection;

import app.viewmodel2.ScopedFactoryProvider;
import dagger.hilt.internal.GeneratedComponent;
import app.ui.activity.ActivityInjector;
import app.ui.activity.DetailActivityInjector;

public abstract class ClickThrottle
        implements ScopedFactoryProvider.FactoryEntryPoint,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent,
        ActivityInjector,
        DetailActivityInjector {

}
