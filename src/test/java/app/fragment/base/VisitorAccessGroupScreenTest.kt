package app.fragment.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import multiselect.SelectionItem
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

/** J33 visitor access groups (DA 1001022): the visitor's groups load; a new pick is saved and returned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class VisitorAccessGroupScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location",
                """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},"rule":{"canReadAccessGroup":true}}""").commit()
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
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun savesTheVisitorsNewAccessGroups() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001022L)
            .putExtra("visitor_uuid", UUID.nameUUIDFromBytes("ada@example.com".toByteArray()).toString())
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as VisitorAccessGroupFragment
        val input = fragment.binding.txInputAccessGroup
        idleUntil { input.text.toString() == "Lobby" }
        assertEquals("Lobby", input.text.toString())

        // the access group dialog reports Gym as the only pick
        val gym = UUID.nameUUIDFromBytes("Gym".toByteArray()).toString()
        DoorAccessListener(fragment).onSelectionListChanged(arrayListOf(SelectionItem("Gym", gym, true)))
        fragment.binding.btnApply.performClick()
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("visitor_edit_info"), VisitorDetailModel::class.java)
        assertEquals(listOf("Gym"), saved.data.accessGroups.map { it.name })
    }
}
