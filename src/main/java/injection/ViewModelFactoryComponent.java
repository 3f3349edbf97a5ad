/*
 * Acts as the activity-level component in the chain. SessionComponents builds it from the app-wide
 * ServiceRegistry and the SessionComponent. fragmentComponentBuilder passes it on to
 * ScopedComponent so that fragments reach this same instance. getScopedFactory pairs a fixed set
 * of view model class names with a new ViewModelBinder. The fields are final and set in the
 * constructor, so everything built from one instance shares the same app and session components,
 * and no method caches what it creates.
 */
package injection;

import com.google.common.collect.ImmutableSet;

import app.viewmodel2.ScopedFactoryProvider.ScopedFactoryComponent;

public final class ViewModelFactoryComponent extends ClickThrottle {
    /**
     * The session this activity component belongs to; it is passed unchanged to both child
     * builders, so they stay inside the same session.
     */
    public final SessionComponent sessionComponent;
    /**
     * Equal to this; handed to ScopedComponent so fragment components reach back to this same
     * activity component.
     */
    public final ViewModelFactoryComponent selfReference = this;
    /**
     * Shared by reference with every ScopedComponent and ViewModelBinder this instance creates,
     * and never replaced.
     */
    public final ServiceRegistry appComponent;

    public ViewModelFactoryComponent(ServiceRegistry appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }


    /**
     * Each call returns a new builder, but all of them hold this instance, so fragment components
     * in one activity share its view model factory source.
     */
    @Override
    public ScopedComponent fragmentComponentBuilder() {
        return new ScopedComponent(appComponent, sessionComponent, selfReference);
    }


    /**
     * The activity injections and the void hooks d through j change no state on this component:
     * no activity of the program has members to inject.
     */
    public void j() {
    }

    @Override
    public void injectBaseAppActivity() {
    }

    @Override
    public void inject() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void g() {
    }

    public void h() {
    }

    /**
     * Builds a new ScopedFactoryComponent on each call. The set holds fully qualified class names
     * in the order written, which ImmutableSet keeps. The two SelectLocationViewModel entries
     * differ by package, so both stay. ImmutableSet.of drops a repeated string without error, so
     * adding a name already present changes nothing. The binder gets this component's app and
     * session components, so view model components built through it share the activity's session.
     */
    @Override
    public ScopedFactoryComponent getScopedFactory() {
        return new ScopedFactoryComponent(ImmutableSet.of("io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel", "io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel", "io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel", "io.alsavel.norvaTra.viewModel.NorvaTraViewModel", "io.alsavel.renleTro.viewModel.RenleTroViewModel", "io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel", "io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel", "io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel", "io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel", "io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel", "io.alsavel.admin.cardList.viewModel.CardListViewModel", "io.alsavel.admin.card.viewModel.CardViewModel", "io.alsavel.changePassword.viewModel.ChangePasswordViewModel", "io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel", "io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel", "io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel", "io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel", "io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel", "io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel", "io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel", "io.alsavel.admin.filter.viewModel.FilterViewModel", "io.alsavel.loadingView.viewModel.LoadingViewModel", "io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel", "io.alsavel.onBoarding.location.viewModel.LocationONViewModel", "io.alsavel.admin.location.viewModel.LocationViewModel", "io.alsavel.viewModels.MainActivityViewModel", "io.alsavel.notification.viewModel.NotificationViewModel", "io.alsavel.admin.pinList.viewModel.PinListViewModel", "io.alsavel.admin.pin.viewModel.PinViewModel", "io.alsavel.profile.viewModel.ProfileViewModel", "io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel", "io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel", "io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel", "io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel", "io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel", "io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel", "io.alsavel.splash.viewModel.SplashViewModel", "io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel", "io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel", "io.alsavel.admin.userDetail.viewModel.UserDetailViewModel", "io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel", "io.alsavel.admin.userList.viewModel.UserListViewModel", "io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel", "io.alsavel.admin.viewAll.viewModel.ViewAllViewModel", "io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModelOld", "io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel", "io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel", "io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel", "io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel", "io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel", "io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel", "io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel"),new ViewModelBinder(this.appComponent, this.sessionComponent));
    }
}
