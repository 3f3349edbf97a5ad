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
import androidx.lifecycle.ViewModelProvider
import app.ui4.TransferFragmentHost
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel
import io.alsavel.core.widget.AlsavelDateTime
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

/** J31 invite screen (DA 1001017): a new invitation is sent; one in review, opened from the upcoming visits, is approved or denied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AddVisitorScreenTest {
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

    /** The location's invitations as the stand-in lists them: visitor and status. */
    private fun invitations(): List<String> {
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = UpcomingVisitorService::class.java
        var listed: List<String>? = null
        InvitesRepository(NetworkManager.build(false) as UpcomingVisitorService).getMiraRexList(
            State.CUSTOMER, false, State.LOCATION_MAIN, "1", "10", null, "2026-01-01T00:00:00.000Z", FilterCriteria(),
            object : LoadListener<UpcomingVisitorResponse> {
                override fun onSuccess(data: UpcomingVisitorResponse) { listed = data.invitationList.map { it.visitor.name + " " + it.status!!.name } }
                override fun onError2(throwable: Throwable?) { listed = emptyList() }
                override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) { listed = emptyList() }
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
        assertEquals(listOf("Grace Hopper IN_REVIEW"), invitations())
        pick(R.id.action_approve)
        assertEquals(listOf("Grace Hopper INVITED"), invitations())
        // the same invitation in review again, on a fresh stand-in
        server.stop()
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        pick(R.id.action_deny)
        assertEquals(listOf("Grace Hopper DENIED"), invitations())
    }

    /** J31 invite: a visitor of the picked type, with name, email and visit times, is invited under the signed-in host. */
    @Test
    fun aNewVisitorIsInvited() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_detail", """{"uuid":"${State.ADMIN}","name":"Admin"}""").commit()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", 1001017L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val form = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding
        form.phoneInput.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val types = activity.supportFragmentManager.findFragmentByTag(TransferFragmentHost::class.java.name) as TransferFragmentHost
        val listed = ViewModelProvider(types).get(SelectVisitorTypeViewModel::class.java).visitorTypes
        idleUntil { !listed.value.isNullOrEmpty() }
        types.onVisitorTypeSelected(listed.value!!.single { it.name == "Guest" })
        form.plateInput.setText("Ada Lovelace")
        form.noteInput.setText("ada@example.com")
        // the date pickers' answers
        AlsavelDateTime.setDateFromString(form.visitDate, "2026-12-16 09:00")
        AlsavelDateTime.setDateFromString(form.exitTime, "2026-12-16 11:00")
        form.cancelButton.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(setOf("Grace Hopper IN_REVIEW", "Ada Lovelace INVITED"), invitations().toSet())
    }
}
