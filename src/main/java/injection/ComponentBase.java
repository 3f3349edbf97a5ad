package injection;

import app.viewmodel2.ScopedFactoryProvider;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Declares no members. It gathers these interfaces into one abstract type, so a single concrete
 * subclass can be passed wherever any of them is expected. Any method added to one of these
 * interfaces must be implemented by that subclass. Two interfaces declaring the same signature
 * share one implementation. Removing an interface from this list breaks every place that passes
 * this type as that interface. Like the other bases in this package, it also implements
 * GeneratedComponent.
 */
public abstract class ComponentBase
        implements ScopedFactoryProvider.FactoryEntryPoint,
        GeneratedComponent,
        FragmentComponent,
        addkey.Injectable,
        adminbase.AdminFragmentComponent,
        app.accesslog.ui.FragmentInjector,
        app.addvisitor.watchers.ActionListener,
        app.altalia.FragmentInjector,
        app.base.fragment.FragmentInjector,
        app.callback4.Callback,
        app.card.details.HiltInjectable,
        app.contact.FragmentComponent,
        app.doorlist.Injectable,
        app.emergency.ComponentInjector,
        app.fragment.FragmentInjector,
        app.fragment.base.FragmentInjector,
        app.hilt.base.BaseInjectable,
        app.hilt.fragment.FragmentInjector,
        app.hilt.fragment2.FragmentInjectable,
        app.hilt.fragment3.FragmentComponent,
        app.screens.InjectorEntryPoint,
        app.ui.activity.FragmentInjector,
        app.ui.base.Injectable,
        app.ui.fragment.ContentFragmentInjector,
        app.ui2.ComponentInjector,
        door.schedule.ReadyCallback,
        fragment.activity.ViewInjector,
        fragment.lifecycle.Injector,
        fragments.InjectCallback,
        injection.UserDetailFragmentInjector,
        norvatra.NorvaTraFragmentInjector,
        playback.VideoPlaybackComponent,
        status.LoggerFactory,
        viewall.ViewAllComponent {
}
