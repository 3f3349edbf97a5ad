/*
 * Supplies the app's network service clients as javax.inject Providers, each tied to an integer
 * index from 0 to 58. ServiceRegistry holds one Provider field per client, and each field gets its
 * Provider from ProviderFactory.create with a fixed index. ServiceFactory.get maps an index to a
 * base URL, a service interface and a boolean flag. It writes the URL and interface onto the
 * shared NetworkManager, calls build with the flag, null-checks the result and returns it. Each
 * field's index is the number of the ServiceFactory branch that builds the same interface; for
 * example, field index 0 and branch 0 both use AccessLogService.
 */
package injection

import com.google.common.collect.ImmutableSet
import dagger.internal.Preconditions
import javax.inject.Provider

import io.alsavel.admin.accessOverview.service.AccessOverViewService
import io.alsavel.admin.activityLog.accessLog.service.AccessLogService
import io.alsavel.admin.activityLog.auditLog.service.AuditLogService
import io.alsavel.admin.activityLog.peltaLin.service.PeltaLinService
import io.alsavel.admin.adminCore.locationListDialog.service.LocationListDialogService
import io.alsavel.admin.adminDoor.altaLia.service.AltaLiaService
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.admin.card.service.CardService
import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.admin.filter.service.FilterService
import io.alsavel.admin.location.service.LocationService
import io.alsavel.admin.pinList.service.PinListService
import io.alsavel.admin.userDetail.service.UserDetailService
import io.alsavel.admin.userGroup.service.UserGroupService
import io.alsavel.admin.userList.service.UserListService
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import io.alsavel.admin.visitorManagement.selectTenantList.service.SelectTenantService
import io.alsavel.admin.visitorManagement.selectVisitorType.service.VisitorTypeService
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import io.alsavel.admin.visitorManagement.visitorAddressBook.service.VisitorAddressBookService
import io.alsavel.admin.visitorManagement.visitorDetail.service.VisitorDetailService
import io.alsavel.admin.visitorManagement.visitorSuggestion.service.VisitorSuggestionService
import io.alsavel.safeWorkPlace.currentReservation.service.CurrentReservationService
import io.alsavel.safeWorkPlace.selectDay.service.SelectDayService
import io.alsavel.safeWorkPlace.selectLocation.service.SelectLocationService

import api.user.UserApi as UserAccessApi
import app.api.UserApi
import app.brirotia.api.BrirotiaApi
import app.auth.UpcomingFilterService
import app.loading.LoadingService
import app.pages.AcCredentialClient
import app.pin.flow.AcDeviceClient
import app.registration2.RegistrationQuestionnaireApi
import app.schedule.AcClient
import app.visitor3.VisitorApi
import api.emergency.EmergencyApi
import api.settings.SettingsApi
import app.network.api.CustomAttributeApi
import app.api3.NetworkManager

class ServiceRegistry : ServiceListener() {
    /**
     * The registry itself, exposed as a field; retainedComponentBuilder passes it to AppComponentHolder.
     */
    @JvmField
    val self: ServiceRegistry = this

    /**
     * The index passed to create is also the ServiceFactory branch number. Branch 0 builds
     * AccessLogService, which matches this field's declared type. A field whose index points at a
     * branch for another interface still compiles, because the cast inside create is unchecked.
     */
    @JvmField var accessLogEventsService: Provider<AccessLogService> = ProviderFactory.create(0)
    /**
     * Same interface as the field above, but index 1 selects a branch with a different base URL.
     * Two fields of one type differ only in their index, so callers choose the backend by choosing
     * the field.
     */
    @JvmField var accessLogMercuryEventsService: Provider<AccessLogService> = ProviderFactory.create(1)
    @JvmField var accessOverViewService: Provider<AccessOverViewService> = ProviderFactory.create(2)
    /**
     * Indexes 3 and 4 both produce AddVisitorService. Branch 3 and branch 4 set different base
     * URLs, so the two fields reach different backends through the same interface.
     */
    @JvmField var addVisitorService: Provider<AddVisitorService> = ProviderFactory.create(3)
    @JvmField var addVisitorUsersService: Provider<AddVisitorService> = ProviderFactory.create(4)
    @JvmField var brirotiaApi: Provider<BrirotiaApi> = ProviderFactory.create(5)
    @JvmField var auditLogService: Provider<AuditLogService> = ProviderFactory.create(6)
    /**
     * The three CardListService fields use indexes 7, 8 and 9. Each of those branches sets its own
     * base URL and passes false to build.
     */
    @JvmField var cardListService: Provider<CardListService> = ProviderFactory.create(7)
    @JvmField var cardListMercuryService: Provider<CardListService> = ProviderFactory.create(8)
    @JvmField var cardListHidService: Provider<CardListService> = ProviderFactory.create(9)
    /**
     * Four CardService fields use indexes 10 to 13, one per base URL. All four branches pass false
     * to build, so the base URL is the only difference between them.
     */
    @JvmField var cardService: Provider<CardService> = ProviderFactory.create(10)
    @JvmField var cardMercuryService: Provider<CardService> = ProviderFactory.create(11)
    @JvmField var cardBadgesService: Provider<CardService> = ProviderFactory.create(12)
    @JvmField var cardUsersService: Provider<CardService> = ProviderFactory.create(13)
    /**
     * UserApi here is app.api.UserApi, a different type from api.user.UserApi. The latter is
     * imported under the alias UserAccessApi and used by usersAccessClient at index 40.
     */
    @JvmField var usersApiClient: Provider<UserApi> = ProviderFactory.create(14)
    @JvmField var safeWorkplaceClient: Provider<RegistrationQuestionnaireApi> = ProviderFactory.create(15)
    @JvmField var currentReservationService: Provider<CurrentReservationService> = ProviderFactory.create(16)
    @JvmField var altaLiaService: Provider<AltaLiaService> = ProviderFactory.create(17)
    /**
     * Index 18 is one of three branches that pass true to build; the other two are indexes 22 and
     * 54. Its twin altaLiaService at index 17 passes false, so the two differ in that flag as well
     * as in base URL.
     */
    @JvmField var altaLiaMercuryService: Provider<AltaLiaService> = ProviderFactory.create(18)
    @JvmField var doorListService: Provider<DoorListService> = ProviderFactory.create(19)
    @JvmField var doorListMercuryService: Provider<DoorListService> = ProviderFactory.create(20)
    @JvmField var acClient: Provider<AcClient> = ProviderFactory.create(21)
    /**
     * Index 22 builds AcClient with true passed to build, unlike acClient at index 21, which
     * passes false.
     */
    @JvmField var mercuryAcClient: Provider<AcClient> = ProviderFactory.create(22)
    @JvmField var vmClient: Provider<VisitorApi> = ProviderFactory.create(23)
    /**
     * The field name does not match the type: this Provider yields EmergencyApi, built by branch
     * 24. Index 25 builds the same interface against another base URL.
     */
    @JvmField var acCatalogClient: Provider<EmergencyApi> = ProviderFactory.create(24)
    @JvmField var mercuryAcCatalogClient: Provider<EmergencyApi> = ProviderFactory.create(25)
    @JvmField var filterService: Provider<FilterService> = ProviderFactory.create(26)
    @JvmField var filterMercuryService: Provider<FilterService> = ProviderFactory.create(27)
    @JvmField var filterUsersService: Provider<FilterService> = ProviderFactory.create(28)
    /**
     * The field name does not match the type: index 29 builds LoadingService, not a directory
     * client type.
     */
    @JvmField var usersDirectoryClient: Provider<LoadingService> = ProviderFactory.create(29)
    @JvmField var locationListDialogService: Provider<LocationListDialogService> = ProviderFactory.create(30)
    /**
     * LocationService has four fields, at indexes 31 to 34. Each has a distinct base URL and all
     * pass false to build.
     */
    @JvmField var locationService: Provider<LocationService> = ProviderFactory.create(31)
    @JvmField var locationMercuryService: Provider<LocationService> = ProviderFactory.create(32)
    @JvmField var locationAcService: Provider<LocationService> = ProviderFactory.create(33)
    @JvmField var locationBuildingSyncService: Provider<LocationService> = ProviderFactory.create(34)
    /**
     * Index 35 builds SettingsApi, although the field is named usersProfileClient.
     */
    @JvmField var usersProfileClient: Provider<SettingsApi> = ProviderFactory.create(35)
    @JvmField var pinListService: Provider<PinListService> = ProviderFactory.create(36)
    @JvmField var pinListMercuryService: Provider<PinListService> = ProviderFactory.create(37)
    @JvmField var acDeviceClient: Provider<AcDeviceClient> = ProviderFactory.create(38)
    @JvmField var mercuryAcDeviceClient: Provider<AcDeviceClient> = ProviderFactory.create(39)
    /**
     * UserAccessApi is the import alias for api.user.UserApi. Branch 40 casts to the same alias,
     * so the field's type and the built object's type agree.
     */
    @JvmField var usersAccessClient: Provider<UserAccessApi> = ProviderFactory.create(40)
    @JvmField var selectDayService: Provider<SelectDayService> = ProviderFactory.create(41)
    @JvmField var selectLocationService: Provider<SelectLocationService> = ProviderFactory.create(42)
    @JvmField var selectTenantService: Provider<SelectTenantService> = ProviderFactory.create(43)
    @JvmField var userGroupService: Provider<UserGroupService> = ProviderFactory.create(44)
    @JvmField var visitorTypeService: Provider<VisitorTypeService> = ProviderFactory.create(45)
    /**
     * Indexes 46 and 47 both build UpcomingFilterService, from the app.auth package, on two
     * different base URLs.
     */
    @JvmField var vmVisitorClient: Provider<UpcomingFilterService> = ProviderFactory.create(46)
    @JvmField var usersVisitorClient: Provider<UpcomingFilterService> = ProviderFactory.create(47)
    @JvmField var upcomingVisitorService: Provider<UpcomingVisitorService> = ProviderFactory.create(48)
    @JvmField var userDetailService: Provider<UserDetailService> = ProviderFactory.create(49)
    @JvmField var userListService: Provider<UserListService> = ProviderFactory.create(50)
    @JvmField var eavClient: Provider<CustomAttributeApi> = ProviderFactory.create(51)
    /**
     * AcCredentialClient has three fields, at indexes 52, 53 and 54. Only vmCredentialClient, at
     * index 54, is built with true passed to build.
     */
    @JvmField var acCredentialClient: Provider<AcCredentialClient> = ProviderFactory.create(52)
    @JvmField var mercuryAcCredentialClient: Provider<AcCredentialClient> = ProviderFactory.create(53)
    @JvmField var vmCredentialClient: Provider<AcCredentialClient> = ProviderFactory.create(54)
    @JvmField var visitorAddressBookService: Provider<VisitorAddressBookService> = ProviderFactory.create(55)
    @JvmField var visitorDetailService: Provider<VisitorDetailService> = ProviderFactory.create(56)
    @JvmField var peltaLinService: Provider<PeltaLinService> = ProviderFactory.create(57)
    /**
     * The highest index in use. Branch 58 is the last case in ServiceFactory.get, and any higher
     * index reaches its else branch.
     */
    @JvmField var visitorSuggestionService: Provider<VisitorSuggestionService> = ProviderFactory.create(58)

    /**
     * The override body is empty, so calling this hook has no effect in this registry.
     */
    override fun injectApp() {
    }

    /**
     * Always returns an empty immutable set. Guava's ImmutableSet rejects mutation, so callers
     * cannot add entries to the returned set.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }

    /**
     * Each call constructs a new AppComponentHolder around the same registry, because self is
     * this. Callers that need one shared holder must keep the first result rather than calling
     * this method again.
     */
    override fun retainedComponentBuilder(): AppComponentHolder {
        return AppComponentHolder(self)
    }

    /**
     * Hands out the provider for one index of ServiceFactory, built once per provider
     * (StringHelpers.createRetryProvider).
     */
    object ProviderFactory {
        /**
         * The value from createRetryProvider is cast to Provider<T> without any runtime check of
         * T, because of generic erasure. A mismatch between T and what the provider actually
         * yields surfaces only where a value is first used as T, as a ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> create(index: Int): Provider<T> = StringHelpers.createRetryProvider(index) as Provider<T>
    }

    /**
     * A Provider whose index, fixed at construction, selects one branch of get. A given instance
     * therefore always configures and builds the same interface against the same base URL.
     */
    class ServiceFactory<T>(@JvmField val index: Int) : Provider<T> {
        // Points NetworkManager at the base URL and service type for this index, then builds the service
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // get caches nothing. Every call repeats the setup and calls build again, so two get
            // calls on one instance return whatever two build calls return. The base URL and
            // service class live on NetworkManager, not in this object, so each branch writes both
            // before it calls build.
            when (index) {
                0 -> {
                    NetworkManager.setBaseUrl("https://events-api.accesscloud.example/")
                    NetworkManager.serviceClass = AccessLogService::class.java
                    // The cast to AccessLogService throws ClassCastException if build returns an
                    // object that does not implement serviceClass. In every branch the built
                    // service goes to Preconditions.checkNotNullFromProvides before it is returned.
                    val service = NetworkManager.build(false) as AccessLogService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Same interface as branch 0 but a different base URL. The flag passed to build
                // stays false.
                1 -> {
                    NetworkManager.setBaseUrl("https://mercury-events-api.accesscloud.example/")
                    NetworkManager.serviceClass = AccessLogService::class.java
                    val service = NetworkManager.build(false) as AccessLogService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // AccessOverViewService uses the same base URL as branches 4, 13 and 14, among
                // others, and differs from them only in serviceClass.
                2 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = AccessOverViewService::class.java
                    val service = NetworkManager.build(false) as AccessOverViewService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branch 3 and branch 4 both build AddVisitorService. This one uses the base URL
                // shared with branches 23 and 45 to 58, except 47.
                3 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = AddVisitorService::class.java
                    val service = NetworkManager.build(false) as AddVisitorService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                4 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = AddVisitorService::class.java
                    val service = NetworkManager.build(false) as AddVisitorService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // BrirotiaApi is built only here, on a base URL that no other branch uses.
                5 -> {
                    NetworkManager.setBaseUrl("https://api-brirotia.accesscloud.example/")
                    NetworkManager.serviceClass = BrirotiaApi::class.java
                    val service = NetworkManager.build(false) as BrirotiaApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Shares branch 0's base URL but sets AuditLogService as serviceClass, so the
                // built object is cast to that interface instead.
                6 -> {
                    NetworkManager.setBaseUrl("https://events-api.accesscloud.example/")
                    NetworkManager.serviceClass = AuditLogService::class.java
                    val service = NetworkManager.build(false) as AuditLogService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Start of the CardListService trio, branches 7 to 9. The only difference among
                // them is the base URL given to setBaseUrl.
                7 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardListService::class.java
                    val service = NetworkManager.build(false) as CardListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                8 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardListService::class.java
                    val service = NetworkManager.build(false) as CardListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Third CardListService branch. Its base URL appears in no other branch.
                9 -> {
                    NetworkManager.setBaseUrl("https://hid-ma-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardListService::class.java
                    val service = NetworkManager.build(false) as CardListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Start of the four CardService branches, 10 to 13. Each uses a different base URL
                // and each passes false to build.
                10 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardService::class.java
                    val service = NetworkManager.build(false) as CardService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                11 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardService::class.java
                    val service = NetworkManager.build(false) as CardService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // This CardService branch uses a base URL that no other branch sets.
                12 -> {
                    NetworkManager.setBaseUrl("https://badges-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardService::class.java
                    val service = NetworkManager.build(false) as CardService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                13 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = CardService::class.java
                    val service = NetworkManager.build(false) as CardService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Builds app.api.UserApi, the unaliased import. Branch 40 builds the aliased
                // api.user.UserApi on the same base URL.
                14 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = UserApi::class.java
                    val service = NetworkManager.build(false) as UserApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branches 15, 16, 41 and 42 share one base URL and differ only in the interface
                // they set and cast to.
                15 -> {
                    NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
                    NetworkManager.serviceClass = RegistrationQuestionnaireApi::class.java
                    val service = NetworkManager.build(false) as RegistrationQuestionnaireApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                16 -> {
                    NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
                    NetworkManager.serviceClass = CurrentReservationService::class.java
                    val service = NetworkManager.build(false) as CurrentReservationService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                17 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AltaLiaService::class.java
                    val service = NetworkManager.build(false) as AltaLiaService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // This branch and 17 build AltaLiaService. Only this mercury branch passes true
                // to build, so the two differ in that flag as well as in host.
                18 -> {
                    // Branch 18's base URL is the one branches 8, 11, 20, 22, 25, 27, 32, 37, 39
                    // and 53 also set.
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AltaLiaService::class.java
                    // true here, as in branches 22 and 54. Every other branch passes false.
                    val service = NetworkManager.build(true) as AltaLiaService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // DoorListService has two branches, 19 and 20, which differ only in base URL.
                19 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = DoorListService::class.java
                    val service = NetworkManager.build(false) as DoorListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                20 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = DoorListService::class.java
                    val service = NetworkManager.build(false) as DoorListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // AcClient on the same base URL as branch 7 and the others sharing it, with false
                // passed to build.
                21 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcClient::class.java
                    val service = NetworkManager.build(false) as AcClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                22 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcClient::class.java
                    // Passes true, like branches 18 and 54, while branch 21 builds the same
                    // AcClient interface with false.
                    val service = NetworkManager.build(true) as AcClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // VisitorApi uses the base URL shared by most visitor-related branches.
                23 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = VisitorApi::class.java
                    val service = NetworkManager.build(false) as VisitorApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // EmergencyApi has two branches, 24 and 25, which differ only in base URL. Both
                // pass false.
                24 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = EmergencyApi::class.java
                    val service = NetworkManager.build(false) as EmergencyApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                25 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = EmergencyApi::class.java
                    val service = NetworkManager.build(false) as EmergencyApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // FilterService has three branches, 26 to 28, each on a distinct base URL.
                26 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = FilterService::class.java
                    val service = NetworkManager.build(false) as FilterService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                27 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = FilterService::class.java
                    val service = NetworkManager.build(false) as FilterService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                28 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = FilterService::class.java
                    val service = NetworkManager.build(false) as FilterService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // LoadingService is built only by this branch, for the field usersDirectoryClient.
                29 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = LoadingService::class.java
                    val service = NetworkManager.build(false) as LoadingService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                30 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = LocationListDialogService::class.java
                    val service = NetworkManager.build(false) as LocationListDialogService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Start of the four LocationService branches, 31 to 34. The same serviceClass and
                // cast are repeated, and only the base URL changes.
                31 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = LocationService::class.java
                    val service = NetworkManager.build(false) as LocationService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                32 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = LocationService::class.java
                    val service = NetworkManager.build(false) as LocationService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                33 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = LocationService::class.java
                    val service = NetworkManager.build(false) as LocationService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // This LocationService branch is the only one using this base URL.
                34 -> {
                    NetworkManager.setBaseUrl("https://building-sync-api.accesscloud.example/")
                    NetworkManager.serviceClass = LocationService::class.java
                    val service = NetworkManager.build(false) as LocationService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // SettingsApi is built only here, for the field usersProfileClient.
                35 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = SettingsApi::class.java
                    val service = NetworkManager.build(false) as SettingsApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // PinListService has two branches, 36 and 37, which differ only in base URL.
                36 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = PinListService::class.java
                    val service = NetworkManager.build(false) as PinListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                37 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = PinListService::class.java
                    val service = NetworkManager.build(false) as PinListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // AcDeviceClient has two branches, 38 and 39, which differ only in base URL. Both
                // pass false.
                38 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcDeviceClient::class.java
                    val service = NetworkManager.build(false) as AcDeviceClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                39 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcDeviceClient::class.java
                    val service = NetworkManager.build(false) as AcDeviceClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // serviceClass is set from the alias UserAccessApi, which is api.user.UserApi, not
                // the UserApi used in branch 14.
                40 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = UserAccessApi::class.java
                    val service = NetworkManager.build(false) as UserAccessApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branches 41 and 42 share the base URL of branches 15 and 16.
                41 -> {
                    NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
                    NetworkManager.serviceClass = SelectDayService::class.java
                    val service = NetworkManager.build(false) as SelectDayService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                42 -> {
                    NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
                    NetworkManager.serviceClass = SelectLocationService::class.java
                    val service = NetworkManager.build(false) as SelectLocationService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branches 43 and 44 use the same base URL as branch 2 and the other branches that
                // share it.
                43 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = SelectTenantService::class.java
                    val service = NetworkManager.build(false) as SelectTenantService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                44 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = UserGroupService::class.java
                    val service = NetworkManager.build(false) as UserGroupService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branch 45 sets VisitorTypeService on the base URL shared with branch 3.
                45 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = VisitorTypeService::class.java
                    val service = NetworkManager.build(false) as VisitorTypeService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // UpcomingFilterService has two branches: this one, and branch 47 with a different
                // base URL.
                46 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = UpcomingFilterService::class.java
                    val service = NetworkManager.build(false) as UpcomingFilterService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                47 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = UpcomingFilterService::class.java
                    val service = NetworkManager.build(false) as UpcomingFilterService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branches 48 to 50 each build a distinct interface and each pass false to build.
                48 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = UpcomingVisitorService::class.java
                    val service = NetworkManager.build(false) as UpcomingVisitorService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                49 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = UserDetailService::class.java
                    val service = NetworkManager.build(false) as UserDetailService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                50 -> {
                    NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
                    NetworkManager.serviceClass = UserListService::class.java
                    val service = NetworkManager.build(false) as UserListService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // CustomAttributeApi is built only here, on a base URL that no other branch uses.
                51 -> {
                    NetworkManager.setBaseUrl("https://eav-api.accesscloud.example/")
                    NetworkManager.serviceClass = CustomAttributeApi::class.java
                    val service = NetworkManager.build(false) as CustomAttributeApi
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // AcCredentialClient has three branches, 52 to 54. The first two pass false to
                // build.
                52 -> {
                    NetworkManager.setBaseUrl("https://ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcCredentialClient::class.java
                    val service = NetworkManager.build(false) as AcCredentialClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                53 -> {
                    NetworkManager.setBaseUrl("https://mercury-ac-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcCredentialClient::class.java
                    val service = NetworkManager.build(false) as AcCredentialClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                54 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = AcCredentialClient::class.java
                    // true here, unlike branches 52 and 53 that build the same AcCredentialClient
                    // interface.
                    val service = NetworkManager.build(true) as AcCredentialClient
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // Branches 55 to 58 share one base URL and each set a distinct serviceClass.
                55 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = VisitorAddressBookService::class.java
                    val service = NetworkManager.build(false) as VisitorAddressBookService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                56 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = VisitorDetailService::class.java
                    val service = NetworkManager.build(false) as VisitorDetailService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                57 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = PeltaLinService::class.java
                    val service = NetworkManager.build(false) as PeltaLinService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                // The last valid index. Any higher index goes to the else branch below.
                58 -> {
                    NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
                    NetworkManager.serviceClass = VisitorSuggestionService::class.java
                    val service = NetworkManager.build(false) as VisitorSuggestionService
                    Preconditions.checkNotNullFromProvides(service)
                    return service as T
                }
                else -> throw AssertionError(index)
            }
        }
    }
}
