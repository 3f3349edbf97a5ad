package io.alsavel.admin.accessOverview

import access.overview.AccessOverviewRepository
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.accessOverview.service.AccessOverViewService
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.BackendRedirect
import server.StandInServer
import server.State

/** J25: the access overview lists a user's locations and suspends one, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class AccessOverviewTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // a validated Wi-Fi network, so isNetworkAvailable lets the requests go
        val cm = MobileApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    // the service as ServiceRegistry builds it (index 2)
    private fun viewModel(): AccessOverviewListViewModel {
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer ${State.ADMIN_SESSION}").commit()
        NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
        NetworkManager.serviceClass = AccessOverViewService::class.java
        return AccessOverviewListViewModel(AccessOverviewRepository(NetworkManager.build(false) as AccessOverViewService))
    }

    private fun awaitLoaded(vm: AccessOverviewListViewModel) {
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (vm.loading.value != false && System.currentTimeMillis() < end)
    }

    @Test
    fun suspendingALocationReloadsItSuspended() {
        val vm = viewModel()
        vm.loadAccessOverviewList(State.CUSTOMER, State.MEMBER)
        awaitLoaded(vm)
        val first = vm.accessGroups.value!!.first()
        assertEquals(false, first.isSuspended)

        vm.loadCardAccess(State.CUSTOMER, State.MEMBER, true, arrayListOf(first.locationUuid))
        awaitLoaded(vm)
        awaitLoaded(vm)
        assertEquals(true, vm.accessGroups.value!!.first { it.locationUuid == first.locationUuid }.isSuspended)
        assertEquals(true, vm.requestCompleted)
    }
}
