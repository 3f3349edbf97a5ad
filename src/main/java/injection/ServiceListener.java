/*
 * Declares no members; it merges ApplicationComponent with Hilt's fragment context fix and
 * activity-retained builder entry points.
 */
package injection;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class ServiceListener
        implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent,
        ApplicationComponent {

}
