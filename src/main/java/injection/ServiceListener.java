package injection;

import component.ComponentMarker;
import context.ContextChecks;

/**
 * Also implements ApplicationComponent, the type DeviceSupportContainer casts its component to.
 */
public abstract class ServiceListener
        implements ContextChecks.ContextEntryPoint,
        dagger.hilt.android.internal.managers.c_2.a_2,
        ComponentMarker,
        ApplicationComponent {

}
