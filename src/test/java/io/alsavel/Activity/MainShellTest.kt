package io.alsavel.Activity

import android.os.Looper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.prefs.CryptoPreferenceManager
import androidx.test.core.app.ApplicationProvider
import android.content.ComponentName
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.components.ComponentDiscoveryService
import com.google.firebase.FirebaseOptions
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import android.os.Handler
import app.keychain2.ApiClient
import io.alsavel.admin.users.MembershipService
import io.alsavel.admin.users.service.UserService
import okhttp3.OkHttpClient
import org.junit.After
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * J5: signed in as the admin, the main screen runs its start chain against the stand-in server
 * (last location, user detail, location policy, MDM configuration, customer features) and builds
 * its bottom navigation from PolicyManager.getNavigationType().
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun signedIn() {
        // On a device the merged manifest lists the Firebase libraries' components and
        // FirebaseInitProvider sets Firebase up from google-services. Here the components are
        // declared to the package manager, and the project's keys are ones the installations SDK
        // refuses on the spot, so the push token request fails without leaving the machine.
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val discovery = ServiceInfo()
        discovery.packageName = context.packageName
        discovery.name = ComponentDiscoveryService::class.java.name
        discovery.metaData = Bundle().apply {
            for (registrar in listOf("com.google.firebase.messaging.FirebaseMessagingRegistrar",
                    "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                    "com.google.firebase.datatransport.TransportRegistrar")) {
                putString("com.google.firebase.components:$registrar", "com.google.firebase.components.ComponentRegistrar")
            }
        }
        shadowOf(context.packageManager).addOrUpdateService(discovery)
        // a validated Wi-Fi network, as the start chain checks before it asks
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("stand-in").setApiKey("stand-in").setProjectId("stand-in").build())
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit()
            .putBoolean("preference_saved", true)
            .putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location_opened_by_user", State.LOCATION_MAIN)
            .commit()
        // Retrofit on Android answers on the main thread; on the host JVM it would answer on
        // OkHttp's thread, so the start chain's two clients get Android's executor.
        val main = Handler(Looper.getMainLooper())
        fun retrofit(host: String) = Retrofit.Builder().baseUrl(host)
            .client(OkHttpClient.Builder().addInterceptor(BackendRedirect()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { main.post(it) }
            .build()
        ApiClient.userService = retrofit("https://users-api.accessapp.example/").create(UserService::class.java)
        ApiClient.membershipService = retrofit("https://billing-api.accessapp.example/").create(MembershipService::class.java)
    }

    @After fun stop() {
        ApiClient.userService = null
        ApiClient.membershipService = null
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun signedInTheTabsFollowTheNavigationType() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the chain's replies come back on the main looper
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline &&
            CryptoPreferenceManager.sharedPreferences.getBoolean("user_first_launch", true)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null))

        val menu = activity.bottomNavigationView!!.menu
        val navigationType = PolicyManager.getNavigationType()
        assertEquals(PolicyManager.NavigationType.NAVIGATION_ADMIN, navigationType)
        assertEquals(PolicyManager.isOwner(), menu.findItem(R.id.user_management_tab).isVisible)
        assertEquals(PolicyManager.hasFrontDeskRights(), menu.findItem(R.id.admin_tab).isVisible)
        assertEquals(R.id.key_chain_tab, activity.bottomNavigationView!!.selectedItemId)
        // the user detail loaded: the key chain is shown
        assertTrue(activity.currentFragment is app.screens.KeyChainFragment)
    }
}
