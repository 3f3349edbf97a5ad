package app.visitor.editdetail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import app.visitor.edit.EditVisitorDetailCallback
import app.visitor.request.EditVisitorDetailRequest
import app.visitor3.EditVisitorRepository
import app.visitor3.FetchEditVisitorLambda
import app.visitor3.VisitorApi
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.BackendRedirect
import server.StandInServer
import server.State
import java.util.UUID

/**
 * J32 through the view model the edit screen drives (its layout inflates through the admin
 * mapper, which gives null until it is in): the save the screen's button launches, against the
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class EditVisitorDetailTest {
    private lateinit var server: StandInServer

    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Before fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
        val cm = MobileApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    /** A visitor's new name, email and phone are saved and come back as the screen's answer. */
    @Test
    fun editedDetailsAreSavedAndAnswered() {
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = VisitorApi::class.java
        val viewModel = EditVisitorDetailViewModel(EditVisitorRepository(NetworkManager.build(false) as VisitorApi))
        val grace = UUID.nameUUIDFromBytes("grace@example.com".toByteArray()).toString()
        val request = EditVisitorDetailRequest("grace.h@example.com", "+15550199", "Grace B Hopper", State.LOCATION_MAIN)
        viewModel.loadingEvent.value = true
        runBlocking {
            FetchEditVisitorLambda(viewModel.editVisitorRepository, State.CUSTOMER, grace, request,
                EditVisitorDetailCallback(viewModel)).execute()
        }
        for (i in 0 until 500) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.loadingEvent.value == false) break
            Thread.sleep(10)
        }
        assertEquals("Visitor updated successfully", viewModel.messageEvent.value)
        val answered = viewModel.stateEvent.value!!.data
        assertEquals(listOf("Grace B Hopper", "grace.h@example.com", "+15550199"),
            listOf(answered.name, answered.email, answered.mobilePhone))
    }
}
