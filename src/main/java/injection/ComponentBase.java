package injection;

import app.viewmodel2.ScopedFactoryProvider;
import component.ComponentMarker;
import app.screens.InjectorEntryPoint;
import norvatra.NorvaTraHost;
import entry.EntryInjector;
import fragment.injector.FragmentInjector;
import app.observers2.ObserverHost;
import page.PageInjector;
import events.EventHost;
import app.accesslog.ui.ObserverCallback;
import adapters.ObserverAdapter;
import app.observers.ObserverListener;
import app.hilt.base.BaseInjectable;
import app.admin.base.AdminBaseCallback;
import app.admin.base.AdminBaseNotifier;
import base.BaseHost;
import doors.DoorCallback;
import screen.ScreenInjector;
import section.SectionInjector;
import wiring.ComponentInjector;
import door.schedule.ReadyCallback;
import app.card.details.HiltInjectable;
import app.cards.dialog.CardsDialogHost;
import sheet.SheetInjector;
import pane.PaneInjector;
import app.pin.ui.PinUiHost;
import pinlist.PinListHost;
import app.callback4.Callback;
import misc.MiscHost;
import video.playback.PlaybackCallback;
import home.HomeHost;
import app.visitor.VisitorHost;
import app.addvisitor.watchers.ActionListener;
import watchers.WatcherHost;
import fragment.lifecycle.Injector;
import lifecycle.LifecycleHost;
import form.FormInjector;
import tab.TabInjector;
import detail.DetailInjector;
import listing.ListingInjector;
import fragment.activity.ViewInjector;
import app.visitor.suggestion.SuggestionHost;
import bluetooth.BluetoothHost;
import fragments.InjectCallback;
import app.ui.activity.FragmentHostInjector;
import app.ui.fragment.ContentFragmentInjector;
import status.StatusInjector;
import app.loader.LoaderHost;
import alerts.AlertHost;
import overview.OverviewInjector;
import profile.ProfileHost;
import report.ReportHost;
import viewer.ViewerHost;
import selectday.SelectDayHost;
import hub.HubHost;
import app.dialog2.DialogHost;

/**
 * Declares no members. It gathers these interfaces into one abstract type, so a single concrete
 * subclass can be passed wherever any of them is expected. Any method added to one of these
 * interfaces must be implemented by that subclass. Two interfaces declaring the same signature
 * share one implementation. Removing an interface from this list breaks every place that passes
 * this type as that interface. Like the other bases in this package, it also implements
 * ComponentMarker.
 */
public abstract class ComponentBase
        implements ScopedFactoryProvider.FragmentFactoryEntryPoint,
        ComponentMarker,
        InjectorEntryPoint,
        NorvaTraHost,
        EntryInjector,
        FragmentInjector,
        ObserverHost,
        PageInjector,
        EventHost,
        ObserverCallback,
        ObserverAdapter,
        ObserverListener,
        BaseInjectable,
        AdminBaseCallback,
        AdminBaseNotifier,
        BaseHost,
        DoorCallback,
        ScreenInjector,
        SectionInjector,
        ComponentInjector,
        ReadyCallback,
        HiltInjectable,
        CardsDialogHost,
        SheetInjector,
        PaneInjector,
        PinUiHost,
        PinListHost,
        Callback,
        MiscHost,
        PlaybackCallback,
        HomeHost,
        VisitorHost,
        ActionListener,
        WatcherHost,
        Injector,
        LifecycleHost,
        FormInjector,
        TabInjector,
        DetailInjector,
        ListingInjector,
        ViewInjector,
        SuggestionHost,
        BluetoothHost,
        InjectCallback,
        FragmentHostInjector,
        ContentFragmentInjector,
        StatusInjector,
        LoaderHost,
        AlertHost,
        OverviewInjector,
        ProfileHost,
        ReportHost,
        ViewerHost,
        SelectDayHost,
        HubHost,
        DialogHost {
}
