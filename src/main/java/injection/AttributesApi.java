/*
 * Turns the program's service registry into ready-built view models, looked up by full class name.
 * The constructor keeps the registry and creates 52 Provider objects, each holding only this
 * instance and a fixed index, so nothing is built yet. getHiltViewModelMap hands those providers
 * out. When a provider's get is called, it switches on its index, fetches the needed services from
 * the registry and wraps them in newly made helper objects, then constructs the view model. Every
 * get therefore returns a new view model with new helpers, and two static methods build the
 * helpers that several branches share.
 */
package injection;

import com.google.common.collect.ImmutableMap;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import accesslog.AccessLogRepository;
import access.overview.AccessOverviewRepository;
import keys.KeyRedeemHandler;
import app.visitor2.InviteRepository;
import app.brirotia.api.VideoCoroutineScopes;
import app.auditlog.AuditLogScope;
import app.cards.CardListServices;
import app.api.ChangePasswordScopes;
import app.registration2.CheckInStatusRepository;
import app.reservation.CurrentReservationRepository;
import app.doors.DoorRequestHolder;
import app.dispatch2.QuickAccessContext;
import app.schedule.ScheduleRepository;
import app.visitor3.EditVisitorRepository;
import api.emergency.DoorController;
import app.filter3.FilterServices;
import app.loading.LoadingRequestContext;
import locationlist.LocationListRepository;
import app.locationsync.LocationRepository;
import api.settings.VisitorNotifier;
import app.network.api.PinListRepository;
import app.pin.flow.PinSession;
import api.user.ProfileScope;
import app.visitor5.VisitorRequestContext;
import app.avatar.AvatarUpdater;
import app.selectday.async.SelectDayRepository;
import selectlocation.SelectLocationRepository;
import app.auth.ServiceContainer;
import app.usergroup.ServiceContext;
import app.userlist.UserListRunner;
import app.visitor4.TenantListStore;
import app.visitors.SuggestionContext;
import app.visitors2.VisitorDataSource;
import visitor.VisitorTypeHolder;
import app.invites.InvitesRepository;
import app.peltalin.PeltaLinRepository;
import app.pages.VisitorRepository;
import app.badge2.BadgeRepository;

import io.alsavel.norvaTra.viewModel.NorvaTraViewModel;
import io.alsavel.renleTro.viewModel.RenleTroViewModel;
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel;
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel;
import io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel;
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel;
import io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel;
import io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel;
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel;
import io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel;
import io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel;
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel;
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel;
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel;
import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel;
import io.alsavel.admin.card.viewModel.CardViewModel;
import io.alsavel.admin.cardList.viewModel.CardListViewModel;
import io.alsavel.admin.filter.viewModel.FilterViewModel;
import io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel;
import io.alsavel.admin.location.viewModel.LocationViewModel;
import io.alsavel.admin.pin.viewModel.PinViewModel;
import io.alsavel.admin.pinList.viewModel.PinListViewModel;
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel;
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel;
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel;
import io.alsavel.admin.userList.viewModel.UserListViewModel;
import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel;
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel;
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel;
import io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel;
import io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel;
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel;
import io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel;
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel;
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel;
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModelOld;
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel;
import io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel;
import io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel;
import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel;
import io.alsavel.changePassword.viewModel.ChangePasswordViewModel;
import io.alsavel.loadingView.viewModel.LoadingViewModel;
import io.alsavel.notification.viewModel.NotificationViewModel;
import io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel;
import io.alsavel.onBoarding.location.viewModel.LocationONViewModel;
import io.alsavel.profile.viewModel.ProfileViewModel;
import io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel;
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel;
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel;
import io.alsavel.splash.viewModel.SplashViewModel;
import io.alsavel.viewModels.MainActivityViewModel;

/**
 * Holds one provider per view model and hands out the whole set keyed by class name. A view
 * model's field, its index in initialize, its case in Provider.get and its key in getHiltViewModelMap
 * must all stay in step. Adding a view model means touching all four places and raising the size
 * 52 in getHiltViewModelMap.
 */
public final class AttributesApi extends ResultCallback {

    /**
     * Read by every Provider at get time, never by initialize; each branch fetches its services
     * from it through their own get calls.
     */
    public final ServiceRegistry appComponent;
    /**
     * Each provider field is assigned once, in initialize, and read by getHiltViewModelMap; the
     * fields are raw Provider, which is one reason that method casts its result.
     */
    public Provider accessLogFilterProvider;
    public Provider accessLogProvider;
    public Provider accessOverviewListProvider;
    public Provider norvaTraProvider;
    public Provider renleTroProvider;
    public Provider addVisitorProvider;
    public Provider adminActivityLogProvider;
    public Provider auditLogFilterProvider;
    public Provider auditLogProvider;
    public Provider bluetoothSensitivityProvider;
    public Provider cardListProvider;
    public Provider cardProvider;
    public Provider changePasswordProvider;
    public Provider checkInStatusProvider;
    public Provider currentReservationProvider;
    public Provider altaLiaProvider;
    public Provider doorListProvider;
    public Provider galdaLinProvider;
    public Provider editVisitorDetailProvider;
    public Provider emergencyDoorProvider;
    public Provider filterProvider;
    public Provider loadingProvider;
    public Provider locationListDialogProvider;
    public Provider locationOnProvider;
    public Provider locationProvider;
    /**
     * Index 25; its branch builds the same kind of dependency as loadingProvider at index 21.
     */
    public Provider mainActivityProvider;
    public Provider notificationProvider;
    public Provider pinListProvider;
    public Provider pinProvider;
    public Provider profileProvider;
    public Provider selectDayProvider;
    /**
     * Two view models share the simple name SelectLocationViewModel. This field is for the admin
     * one under io.alsavel.admin.location.selectLocation, and the next field is for the one under
     * io.alsavel.safeWorkPlace.selectLocation.
     */
    public Provider adminSelectLocationProvider;
    public Provider safeWorkPlaceSelectLocationProvider;
    public Provider selectTenantListProvider;
    public Provider selectUserGroupProvider;
    public Provider selectVisitorTypeProvider;
    public Provider splashProvider;
    public Provider upcomingBeldaDorProvider;
    public Provider upcomingVisitorProvider;
    public Provider userDetailProvider;
    public Provider userGroupsOfUserProvider;
    public Provider userListProvider;
    public Provider videoStreamingProvider;
    public Provider viewAllProvider;
    /**
     * Index 44; it and visitorAccessGroupProvider at 45 both draw their repository from
     * createVisitorAccessDependencies.
     */
    public Provider visitorAccessGroupOldProvider;
    public Provider visitorAccessGroupProvider;
    public Provider visitorAddressBookProvider;
    public Provider visitorDetailProvider;
    public Provider peltaLinFilterProvider;
    public Provider peltaLinProvider;
    public Provider visitorNotificationProvider;
    public Provider visitorSuggestionProvider;

    /**
     * The registry is stored first so that it is present whenever a provider made by initialize is
     * later asked for a view model.
     */
    public AttributesApi(ServiceRegistry appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        initialize(sessionComponent);

    }

    /**
     * Indices run from 0 to 51 with no gaps, in the same order as the fields and the keys in
     * getHiltViewModelMap. An index with no matching case in Provider.get makes get throw
     * AssertionError.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SessionComponent sessionComponent) {
        // Constructing a Provider only stores this instance and the index, so creating all 52 here
        // builds no view model and calls no service.
        this.accessLogFilterProvider = new Provider<>(this, 0);
        this.accessLogProvider = new Provider<>(this, 1);
        this.accessOverviewListProvider = new Provider<>(this, 2);
        this.norvaTraProvider = new Provider<>(this, 3);
        this.renleTroProvider = new Provider<>(this, 4);
        this.addVisitorProvider = new Provider<>(this, 5);
        this.adminActivityLogProvider = new Provider<>(this, 6);
        this.auditLogFilterProvider = new Provider<>(this, 7);
        this.auditLogProvider = new Provider<>(this, 8);
        this.bluetoothSensitivityProvider = new Provider<>(this, 9);
        this.cardListProvider = new Provider<>(this, 10);
        this.cardProvider = new Provider<>(this, 11);
        this.changePasswordProvider = new Provider<>(this, 12);
        this.checkInStatusProvider = new Provider<>(this, 13);
        this.currentReservationProvider = new Provider<>(this, 14);
        this.altaLiaProvider = new Provider<>(this, 15);
        this.doorListProvider = new Provider<>(this, 16);
        this.galdaLinProvider = new Provider<>(this, 17);
        this.editVisitorDetailProvider = new Provider<>(this, 18);
        this.emergencyDoorProvider = new Provider<>(this, 19);
        this.filterProvider = new Provider<>(this, 20);
        this.loadingProvider = new Provider<>(this, 21);
        this.locationListDialogProvider = new Provider<>(this, 22);
        this.locationOnProvider = new Provider<>(this, 23);
        this.locationProvider = new Provider<>(this, 24);
        this.mainActivityProvider = new Provider<>(this, 25);
        this.notificationProvider = new Provider<>(this, 26);
        this.pinListProvider = new Provider<>(this, 27);
        this.pinProvider = new Provider<>(this, 28);
        this.profileProvider = new Provider<>(this, 29);
        this.selectDayProvider = new Provider<>(this, 30);
        // Indices 31 and 32 are the two SelectLocationViewModel providers; swapping them would
        // make each key in getHiltViewModelMap build the other package's class.
        this.adminSelectLocationProvider = new Provider<>(this, 31);
        this.safeWorkPlaceSelectLocationProvider = new Provider<>(this, 32);
        this.selectTenantListProvider = new Provider<>(this, 33);
        this.selectUserGroupProvider = new Provider<>(this, 34);
        this.selectVisitorTypeProvider = new Provider<>(this, 35);
        this.splashProvider = new Provider<>(this, 36);
        this.upcomingBeldaDorProvider = new Provider<>(this, 37);
        this.upcomingVisitorProvider = new Provider<>(this, 38);
        this.userDetailProvider = new Provider<>(this, 39);
        this.userGroupsOfUserProvider = new Provider<>(this, 40);
        this.userListProvider = new Provider<>(this, 41);
        this.videoStreamingProvider = new Provider<>(this, 42);
        this.viewAllProvider = new Provider<>(this, 43);
        // 44 builds the Old variant and 45 the current one; their branches in get differ only in
        // the class constructed.
        this.visitorAccessGroupOldProvider = new Provider<>(this, 44);
        this.visitorAccessGroupProvider = new Provider<>(this, 45);
        this.visitorAddressBookProvider = new Provider<>(this, 46);
        this.visitorDetailProvider = new Provider<>(this, 47);
        this.peltaLinFilterProvider = new Provider<>(this, 48);
        this.peltaLinProvider = new Provider<>(this, 49);
        this.visitorNotificationProvider = new Provider<>(this, 50);
        // 51 is the last index. The next view model would take 52, and the size in
        // getHiltViewModelMap would become 53.
        this.visitorSuggestionProvider = new Provider<>(this, 51);

    }

    /**
     * Each call builds a new ImmutableMap, but its values are the same provider objects created
     * once in initialize.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // 52 is the number of put calls below. Keep it equal to that count when adding or removing a
        // view model.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(52);
        // Each key is the full class name, package included, of the view model the paired provider
        // builds; a key that does not match that class's name leaves the view model unreachable by
        // name. Guava's build throws IllegalArgumentException on a repeated key, so a copied line
        // with an unchanged key fails on the first call.
        builder.put("io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel", accessLogFilterProvider);
        builder.put("io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel", accessLogProvider);
        builder.put("io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel", accessOverviewListProvider);
        builder.put("io.alsavel.norvaTra.viewModel.NorvaTraViewModel", norvaTraProvider);
        builder.put("io.alsavel.renleTro.viewModel.RenleTroViewModel", renleTroProvider);
        builder.put("io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel", addVisitorProvider);
        builder.put("io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel", adminActivityLogProvider);
        builder.put("io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel", auditLogFilterProvider);
        builder.put("io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel", auditLogProvider);
        builder.put("io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel", bluetoothSensitivityProvider);
        builder.put("io.alsavel.admin.cardList.viewModel.CardListViewModel", cardListProvider);
        builder.put("io.alsavel.admin.card.viewModel.CardViewModel", cardProvider);
        builder.put("io.alsavel.changePassword.viewModel.ChangePasswordViewModel", changePasswordProvider);
        builder.put("io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel", checkInStatusProvider);
        builder.put("io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel", currentReservationProvider);
        builder.put("io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel", altaLiaProvider);
        builder.put("io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel", doorListProvider);
        builder.put("io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel", galdaLinProvider);
        builder.put("io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel", editVisitorDetailProvider);
        builder.put("io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel", emergencyDoorProvider);
        builder.put("io.alsavel.admin.filter.viewModel.FilterViewModel", filterProvider);
        builder.put("io.alsavel.loadingView.viewModel.LoadingViewModel", loadingProvider);
        builder.put("io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel", locationListDialogProvider);
        builder.put("io.alsavel.onBoarding.location.viewModel.LocationONViewModel", locationOnProvider);
        builder.put("io.alsavel.admin.location.viewModel.LocationViewModel", locationProvider);
        builder.put("io.alsavel.viewModels.MainActivityViewModel", mainActivityProvider);
        builder.put("io.alsavel.notification.viewModel.NotificationViewModel", notificationProvider);
        builder.put("io.alsavel.admin.pinList.viewModel.PinListViewModel", pinListProvider);
        builder.put("io.alsavel.admin.pin.viewModel.PinViewModel", pinProvider);
        builder.put("io.alsavel.profile.viewModel.ProfileViewModel", profileProvider);
        builder.put("io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel", selectDayProvider);
        // These two keys differ only in package, admin.location.selectLocation against
        // safeWorkPlace.selectLocation, and that difference is what keeps them distinct in the
        // map.
        builder.put("io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel", adminSelectLocationProvider);
        builder.put("io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel", safeWorkPlaceSelectLocationProvider);
        builder.put("io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel", selectTenantListProvider);
        builder.put("io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel", selectUserGroupProvider);
        builder.put("io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel", selectVisitorTypeProvider);
        builder.put("io.alsavel.splash.viewModel.SplashViewModel", splashProvider);
        builder.put("io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel", upcomingBeldaDorProvider);
        // The package segment miraRex differs from the class's simple name; the key has to follow
        // the real package, the same one the import uses.
        builder.put("io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel", upcomingVisitorProvider);
        builder.put("io.alsavel.admin.userDetail.viewModel.UserDetailViewModel", userDetailProvider);
        builder.put("io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel", userGroupsOfUserProvider);
        builder.put("io.alsavel.admin.userList.viewModel.UserListViewModel", userListProvider);
        builder.put("io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel", videoStreamingProvider);
        builder.put("io.alsavel.admin.viewAll.viewModel.ViewAllViewModel", viewAllProvider);
        // The Old and current visitor access group keys share a package and differ only by the Old
        // suffix.
        builder.put("io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModelOld", visitorAccessGroupOldProvider);
        builder.put("io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel", visitorAccessGroupProvider);
        builder.put("io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel", visitorAddressBookProvider);
        builder.put("io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel", visitorDetailProvider);
        builder.put("io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel", peltaLinFilterProvider);
        builder.put("io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel", peltaLinProvider);
        builder.put("io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel", visitorNotificationProvider);
        builder.put("io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel", visitorSuggestionProvider);
        // The builder and provider fields are raw, so the built map is cast to Map to fit the
        // generic return type; iteration order follows the put order above, since ImmutableMap
        // keeps insertion order.
        return (Map) builder.build();
    }

    /**
     * No view model of the program is assisted-injected.
     */
    @Override
    public final Map<String, Object> getHiltViewModelAssistedMap() {
        // Collections.emptyMap is immutable, so a caller that tries to put into it gets
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    /**
     * One class serves all 52 view models: the index picks the branch in get that builds the
     * matching class. Because T is erased, the (T) casts in get are unchecked; a provider whose
     * index builds a different class than its user expects fails with ClassCastException where the
     * result is used, not inside get.
     */
    public static final class Provider<T> implements javax.inject.Provider<T> {
        /**
         * Gives get access to the registry through owner.appComponent.
         */
        public final AttributesApi owner;
        /**
         * Fixed at construction and not validated here; a wrong value shows up only when get runs.
         */
        public final int providerIndex;

        public Provider(AttributesApi owner, int providerIndex) {
            this.owner = owner;
            this.providerIndex = providerIndex;
        }

        /**
         * Nothing is cached: each call constructs a new view model and new helper objects, and
         * calls get on each registry service it needs at that moment.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Read into a local once so every branch below uses the same registry reference.
            ServiceRegistry appComponent = owner.appComponent;
            switch (providerIndex) {

                // No constructor arguments, so this branch touches no registry service.
                case 0:
                    // io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel

                    return (T) new AccessLogFilterViewModel();

                // The two access log services are fetched from the registry each time this branch
                // runs and handed together to a new AccessLogRepository.
                case 1:
                    // io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel

                    return (T) new AccessLogViewModel(new AccessLogRepository(appComponent.accessLogEventsService.get(), appComponent.accessLogMercuryEventsService.get()));

                // Case 39 builds the same AccessOverviewRepository over accessOverViewService;
                // each view model still gets a repository of its own.
                case 2:
                    // io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel

                    return (T) new AccessOverviewListViewModel(new AccessOverviewRepository(appComponent.accessOverViewService.get()));

                // Like cases 0, 7, 9, 23, 36 and 48, this view model takes no dependencies.
                case 3:
                    // io.alsavel.norvaTra.viewModel.NorvaTraViewModel

                    return (T) new NorvaTraViewModel();

                // KeyRedeemHandler is created with no arguments, so this branch needs nothing from
                // the registry even though the view model has a dependency.
                case 4:
                    // io.alsavel.renleTro.viewModel.RenleTroViewModel

                    return (T) new RenleTroViewModel(new KeyRedeemHandler());

                // InviteRepository combines the add-visitor service with the add-visitor users
                // service, fetched in that order.
                case 5:
                    // io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel

                    return (T) new AddVisitorViewModel(new InviteRepository(appComponent.addVisitorService.get(), appComponent.addVisitorUsersService.get()));

                // Case 42 builds the same VideoCoroutineScopes over brirotiaApi for
                // VideoStreamingViewModel; each branch makes its own instance.
                case 6:
                    // io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel

                    return (T) new AdminActivityLogViewModel(new VideoCoroutineScopes(appComponent.brirotiaApi.get()));

                case 7:
                    // io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel

                    return (T) new AuditLogFilterViewModel();

                case 8:
                    // io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel

                    return (T) new AuditLogViewModel(new AuditLogScope(appComponent.auditLogService.get()));

                case 9:
                    // io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel

                    return (T) new BluetoothSensitivityViewModel();

                // Three card list services go into one CardListServices; Java evaluates the
                // arguments left to right, so they are fetched in the order written.
                case 10:
                    // io.alsavel.admin.cardList.viewModel.CardListViewModel

                    return (T) new CardListViewModel(new CardListServices(appComponent.cardListService.get(), appComponent.cardListMercuryService.get(), appComponent.cardListHidService.get()));

                // The BadgeRepository comes from createCommonDependencies, which case 28 also
                // calls; changing that helper changes what both CardViewModel and PinViewModel
                // receive.
                case 11:
                    // io.alsavel.admin.card.viewModel.CardViewModel

                    return (T) new CardViewModel(AttributesApi.createCommonDependencies(owner));

                case 12:
                    // io.alsavel.changePassword.viewModel.ChangePasswordViewModel

                    return (T) new ChangePasswordViewModel(new ChangePasswordScopes(appComponent.usersApiClient.get()));

                case 13:
                    // io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel

                    return (T) new CheckInStatusViewModel(new CheckInStatusRepository(appComponent.safeWorkplaceClient.get()));

                case 14:
                    // io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel

                    return (T) new CurrentReservationViewModel(new CurrentReservationRepository(appComponent.currentReservationService.get()));

                // DoorRequestHolder takes the altaLia service and its mercury counterpart, the
                // same two-service pairing seen in cases 1, 16, 17, 19, 27 and 28.
                case 15:
                    // io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel

                    return (T) new AltaLiaViewModel(new DoorRequestHolder(appComponent.altaLiaService.get(), appComponent.altaLiaMercuryService.get()));

                case 16:
                    // io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel

                    return (T) new DoorListViewModel(new QuickAccessContext(appComponent.doorListService.get(), appComponent.doorListMercuryService.get()));

                case 17:
                    // io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel

                    return (T) new GaldaLinViewModel(new ScheduleRepository(appComponent.acClient.get(), appComponent.mercuryAcClient.get()));

                case 18:
                    // io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel

                    return (T) new EditVisitorDetailViewModel(new EditVisitorRepository(appComponent.vmClient.get()));

                case 19:
                    // io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel

                    return (T) new EmergencyDoorViewModel(new DoorController(appComponent.acCatalogClient.get(), appComponent.mercuryAcCatalogClient.get()));

                case 20:
                    // io.alsavel.admin.filter.viewModel.FilterViewModel

                    return (T) new FilterViewModel(new FilterServices(appComponent.filterService.get(), appComponent.filterMercuryService.get(), appComponent.filterUsersService.get()));

                // Case 25 builds the same LoadingRequestContext over usersDirectoryClient for
                // MainActivityViewModel.
                case 21:
                    // io.alsavel.loadingView.viewModel.LoadingViewModel

                    return (T) new LoadingViewModel(new LoadingRequestContext(appComponent.usersDirectoryClient.get()));

                case 22:
                    // io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel

                    return (T) new LocationListDialogViewModel(new LocationListRepository(appComponent.locationListDialogService.get()));

                case 23:
                    // io.alsavel.onBoarding.location.viewModel.LocationONViewModel

                    return (T) new LocationONViewModel();

                // LocationRepository takes four registry services, location, mercury, ac and
                // building sync, fetched left to right in that order.
                case 24:
                    // io.alsavel.admin.location.viewModel.LocationViewModel

                    return (T) new LocationViewModel(new LocationRepository(appComponent.locationService.get(), appComponent.locationMercuryService.get(), appComponent.locationAcService.get(), appComponent.locationBuildingSyncService.get()));

                // Gets the same kind of dependency as case 21; both view models read
                // usersDirectoryClient, each through its own LoadingRequestContext.
                case 25:
                    // io.alsavel.viewModels.MainActivityViewModel

                    return (T) new MainActivityViewModel(new LoadingRequestContext(appComponent.usersDirectoryClient.get()));

                // Case 50 wraps usersProfileClient in a VisitorNotifier the same way for
                // VisitorNotificationViewModel.
                case 26:
                    // io.alsavel.notification.viewModel.NotificationViewModel

                    return (T) new NotificationViewModel(new VisitorNotifier(appComponent.usersProfileClient.get()));

                // The full name pinlist2.PinListRepository is needed because the simple name
                // PinListRepository is already imported from app.network.api and used by case 43;
                // the two are different classes with different constructors.
                case 27:
                    // io.alsavel.admin.pinList.viewModel.PinListViewModel

                    return (T) new PinListViewModel(
                            new pinlist2.PinListRepository(
                                    appComponent.pinListService.get(),
                                    appComponent.pinListMercuryService.get()
                            )
                    );

                // One of two branches whose view model takes two arguments, the other being 39: a
                // PinSession over the ac device clients, then the BadgeRepository from
                // createCommonDependencies.
                case 28:
                    // io.alsavel.admin.pin.viewModel.PinViewModel

                    return (T) new PinViewModel(
                            new PinSession(
                                    appComponent.acDeviceClient.get(),
                                    appComponent.mercuryAcDeviceClient.get()
                            ),
                            AttributesApi.createCommonDependencies(owner)
                    );

                case 29:
                    // io.alsavel.profile.viewModel.ProfileViewModel

                    return (T) new ProfileViewModel(new ProfileScope(appComponent.usersAccessClient.get()));

                case 30:
                    // io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel

                    return (T) new SelectDayViewModel(new SelectDayRepository(appComponent.selectDayService.get()));

                // Uses the same LocationListRepository over locationListDialogService as case 22.
                case 31:
                    // io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel

                    return (T) new SelectLocationViewModel(new LocationListRepository(appComponent.locationListDialogService.get()));

                // Written with its full name because the simple name SelectLocationViewModel
                // refers to the admin class imported above; a plain new SelectLocationViewModel
                // here would build the admin view model instead.
                case 32:
                    // io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel

                    return (T) new io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel(new SelectLocationRepository(appComponent.selectLocationService.get()));

                case 33:
                    // io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel

                    return (T) new SelectTenantListViewModel(new TenantListStore(appComponent.selectTenantService.get()));

                // Case 40 builds the same ServiceContext over userGroupService, so both user group
                // view models read the same registry field.
                case 34:
                    // io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel

                    return (T) new SelectUserGroupViewModel(new ServiceContext(appComponent.userGroupService.get()));

                case 35:
                    // io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel

                    return (T) new SelectVisitorTypeViewModel(new VisitorTypeHolder(appComponent.visitorTypeService.get()));

                case 36:
                    // io.alsavel.splash.viewModel.SplashViewModel

                    return (T) new SplashViewModel();

                case 37:
                    // io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel

                    return (T) new UpcomingBeldaDorViewModel(new ServiceContainer(appComponent.vmVisitorClient.get(), appComponent.usersVisitorClient.get()));

                case 38:
                    // io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel

                    return (T) new UpcomingVisitorViewModel(new InvitesRepository(appComponent.upcomingVisitorService.get()));

                // Two constructor arguments: an AvatarUpdater over userDetailService, and an
                // AccessOverviewRepository built the same way as in case 2.
                case 39:
                    // io.alsavel.admin.userDetail.viewModel.UserDetailViewModel

                    return (T) new UserDetailViewModel(new AvatarUpdater(appComponent.userDetailService.get()), new AccessOverviewRepository(appComponent.accessOverViewService.get()));

                case 40:
                    // io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel

                    return (T) new UserGroupsOfUserViewModel(new ServiceContext(appComponent.userGroupService.get()));

                case 41:
                    // io.alsavel.admin.userList.viewModel.UserListViewModel

                    return (T) new UserListViewModel(new UserListRunner(appComponent.userListService.get()));

                case 42:
                    // io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel

                    return (T) new VideoStreamingViewModel(new VideoCoroutineScopes(appComponent.brirotiaApi.get()));

                // PinListRepository here is the imported app.network.api class over eavClient, not
                // the pinlist2 class of case 27.
                case 43:
                    // io.alsavel.admin.viewAll.viewModel.ViewAllViewModel

                    return (T) new ViewAllViewModel(new PinListRepository(appComponent.eavClient.get()));

                // Cases 44 and 45 differ only in the class built; both take a fresh
                // VisitorRepository from createVisitorAccessDependencies.
                case 44:
                    // io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModelOld

                    return (T) new VisitorAccessGroupViewModelOld(AttributesApi.createVisitorAccessDependencies(owner));

                case 45:
                    // io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel

                    return (T) new VisitorAccessGroupViewModel(AttributesApi.createVisitorAccessDependencies(owner));

                case 46:
                    // io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel

                    return (T) new VisitorAddressBookViewModel(new VisitorDataSource(appComponent.visitorAddressBookService.get()));

                case 47:
                    // io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel

                    return (T) new VisitorDetailViewModel(new VisitorRequestContext(appComponent.visitorDetailService.get()));

                case 48:
                    // io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel

                    return (T) new PeltaLinFilterViewModel();

                case 49:
                    // io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel

                    return (T) new PeltaLinViewModel(new PeltaLinRepository(appComponent.peltaLinService.get()));

                // Same VisitorNotifier over usersProfileClient as case 26.
                case 50:
                    // io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel

                    return (T) new VisitorNotificationViewModel(new VisitorNotifier(appComponent.usersProfileClient.get()));

                case 51:
                    // io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel

                    return (T) new VisitorSuggestionViewModel(new SuggestionContext(appComponent.visitorSuggestionService.get()));

                // Reached only by an index with no case; the error's message carries that index,
                // so a provider made with 52 before its case exists reports 52.
                default:

                    throw new AssertionError(providerIndex);
            }
        }
    }

    /**
     * Fetches four card services from the registry and returns a new BadgeRepository on each call;
     * it is static and takes the instance explicitly so Provider.get can pass its owner.
     */
    public static BadgeRepository createCommonDependencies(AttributesApi attributesApi) {

        return new BadgeRepository(attributesApi.appComponent.cardService.get(), attributesApi.appComponent.cardMercuryService.get(), attributesApi.appComponent.cardBadgesService.get(), attributesApi.appComponent.cardUsersService.get());

    }

    /**
     * Fetches the three credential clients, ac, mercury ac and vm, and returns a new
     * VisitorRepository on each call; cases 44 and 45 in this file are its callers.
     */
    public static VisitorRepository createVisitorAccessDependencies(AttributesApi attributesApi) {

        return new VisitorRepository(attributesApi.appComponent.acCredentialClient.get(), attributesApi.appComponent.mercuryAcCredentialClient.get(), attributesApi.appComponent.vmCredentialClient.get());

    }
}
