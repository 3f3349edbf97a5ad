package io.alsavel.Activity

import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.keychain2.ApiClient
import app.prefs.CryptoPreferenceManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.components.ComponentDiscoveryService
import io.alsavel.admin.users.MembershipService
import io.alsavel.admin.users.service.UserService
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * Test helper (parts' tab tests): MainActivity signed in as the admin against the stand-in, set up
 * as MainShellTest does (Firebase components, a validated network, the stored session), started and
 * run through its start chain. start() in @Before, stop() in @After.
 */
class MainStartN {
    lateinit var server: StandInServer

    fun start(location: String = State.LOCATION_MAIN) {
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
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // FirebaseApp is static: the sandbox keeps it from one test to the next
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("stand-in").setApiKey("stand-in").setProjectId("stand-in").build())
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit()
            .putBoolean("preference_saved", true)
            .putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location_opened_by_user", location)
            .commit()
        val main = Handler(Looper.getMainLooper())
        fun retrofit(host: String) = Retrofit.Builder().baseUrl(host)
            .client(OkHttpClient.Builder().addInterceptor(BackendRedirect()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { main.post(it) }
            .build()
        ApiClient.userService = retrofit("https://users-api.accessapp.example/").create(UserService::class.java)
        ApiClient.membershipService = retrofit("https://billing-api.accessapp.example/").create(MembershipService::class.java)
    }

    /** MainActivity after its start chain (the stored location is set once it ends). */
    fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { !CryptoPreferenceManager.sharedPreferences.getBoolean("user_first_launch", true) }
        return activity
    }

    fun stop() {
        ApiClient.userService = null
        ApiClient.membershipService = null
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    companion object {
        /** Runs the main looper until done() holds (replies arrive from other threads), 10 s at most. */
        fun waitFor(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
