package app.location3

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.databinding2.DeviceListBinding
import app.databinding2.SummaryFormBinding
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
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
import server.BackendRedirect
import server.StandInServer
import server.State

/** J26 user locations (DA 1001005): the user's active locations are listed and shown, cancelled ones left out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class LocationListScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{}}""").commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    @Test
    fun listsTheUsersActiveLocations() {
        val user = """{"data":{"uuid":"u1","name":"Ada","user_locations":[
            {"id":1,"uuid":"ul1","location_uuid":"l1","status":"ACTIVE","is_active":true,"location":{"uuid":"l1","name":"Main Office"}},
            {"id":2,"uuid":"ul2","location_uuid":"l2","status":"CANCELLED","is_active":false,"location":{"uuid":"l2","name":"Old Site"}}]},
            "meta":{"message":""}}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001005L)
            .putExtra("location_list_data", user)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!
        val binding = DataBindingUtil.getBinding<DeviceListBinding>(fragment.requireView())!!
        assertEquals(listOf("Main Office"), binding.viewModel!!.filteredLocations.value!!.map { it.name })
        // the row is shown, with its location's name under its label
        val rows = binding.listView
        assertEquals(1, rows.childCount)
        val row = DataBindingUtil.getBinding<SummaryFormBinding>(rows.getChildAt(0))!!
        assertEquals("Main Office", row.nameText.text.toString())
        assertEquals(activity.getString(R.string.label_location), row.emailText.text.toString())
        assertEquals(activity.getString(R.string.title_add_location), binding.addButton.text.toString())
    }
}
