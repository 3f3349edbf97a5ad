package app.visitor2

import android.os.Looper
import app.api3.NetworkManager
import app.error.ErrorResponseModel
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.AddVisitorRequest
import app.visitor.multiday.AddVisitorResponse
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/** J31: an invitation sent through the add-visitor screen's repository, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class InviteRepositoryTest {
    private lateinit var server: StandInServer

    private class Recorder<T> : LoadListener<T> {
        var data: T? = null
        var code = 0
        var done = false
        override fun onSuccess(data: T) { this.data = data; done = true }
        override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) { code = statusCode; done = true }
        override fun onError2(t: Throwable?) { done = true }
    }

    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Before fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun service(): AddVisitorService {
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = AddVisitorService::class.java
        return NetworkManager.build(false)
    }

    private fun <T> await(recorder: Recorder<T>): Recorder<T> {
        for (i in 0 until 500) {
            if (recorder.done) break
            Thread.sleep(10)
            Shadows.shadowOf(Looper.getMainLooper()).idle()
        }
        return recorder
    }

    @Test
    fun invitationIsSent() {
        val repository = InviteRepository(service(), service())
        val request = AddVisitorRequest(
            "2026-12-16T08:00:00.000Z", arrayListOf(State.ADMIN), "2026-12-16T18:00:00.000Z",
            State.LOCATION_MAIN, "Bring ID", null,
            AddVisitorRequest.Visitor(null, "ada@example.com", mobile = "+15550100", name = "Ada Lovelace"),
            null, null, null
        )
        val sent = Recorder<AddVisitorResponse>()
        runBlocking { repository.addVisitor(State.CUSTOMER, request, sent) }
        val invite = await(sent).data!!
        assertTrue(invite.meta.message.isNotEmpty())
        assertEquals("INVITED", invite.data.status.name)
        assertEquals("Ada Lovelace", invite.data.visitor.name)
    }
}
