package app.addvisitor.watchers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api3.NetworkManager
import app.error.ErrorResponseModel
import app.filter.FilterCriteria
import app.invites.InvitesRepository
import app.prefs.CryptoPreferenceManager
import app.status.model.UpcomingVisitorResponse
import app.visitor.multiday.InvitationItem
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import io.alsavel.core.utils.LoadListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.BackendRedirect
import server.StandInServer
import server.State
import java.util.UUID

/** J31 (DA 1001017): an invitation in review, opened from the upcoming visits, is approved; another time, denied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class InvitationReviewScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},
                "rule":{"canManageInvites":true,"canReadVmInvite":true}}""").commit()
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** The invitation's status as the stand-in lists it. */
    private fun status(): String {
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = UpcomingVisitorService::class.java
        var listed: String? = null
        InvitesRepository(NetworkManager.build(false) as UpcomingVisitorService).getMiraRexList(
            State.CUSTOMER, false, State.LOCATION_MAIN, "1", "10", null, "2026-01-01T00:00:00.000Z", FilterCriteria(),
            object : LoadListener<UpcomingVisitorResponse> {
                override fun onSuccess(data: UpcomingVisitorResponse) { listed = data.invitationList.single().status!!.name }
                override fun onError2(throwable: Throwable?) { listed = "" }
                override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) { listed = "" }
            })
        idleUntil { listed != null }
        return listed!!
    }

    /** Hosts the invite screen on the invitation as the upcoming visits' row opens it, and picks a menu item. */
    private fun pick(item: Int) {
        val invitation = InvitationItem().apply {
            uuid = UUID.nameUUIDFromBytes("invite-grace@example.com".toByteArray()).toString()
            name = "Grace Hopper"; email = "grace@example.com"; hostUuid = State.ADMIN; status = "IN_REVIEW"
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001017L).putExtra("edit_visitor_detail", Gson().toJson(invitation))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        assertEquals(true, shadowOf(activity).optionsMenu.findItem(item).isVisible)
        shadowOf(activity).clickMenuItem(item)
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anInvitationInReviewIsApprovedThenDenied() {
        assertEquals("IN_REVIEW", status())
        pick(R.id.action_approve)
        assertEquals("INVITED", status())
        // the same invitation in review again, on a fresh stand-in
        server.stop()
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        pick(R.id.action_deny)
        assertEquals("DENIED", status())
    }
}
