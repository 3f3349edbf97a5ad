/*
 * Robolectric test of DetailActivity hosting the users filter, which `fragment_type` 1001001
 * selects and the test casts to AdminFilterFragment. `start` points the backend at a fresh
 * StandInServer and stores an admin token plus a last-used location whose rule allows reading
 * access groups. It also calls `onValidatedWifi`. The fragment loads the location's access groups;
 * the test then types a search, taps the header button and decodes the result Intent's
 * `filter_data` JSON as a SessionState. `stop` clears the property, the server and every
 * preference.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.model2.SessionState
import app.prefs.CryptoPreferenceManager
import application.idleUntil
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import com.google.gson.Gson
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

/** Users filter (DA 1001001): the location's access groups load from the stand-in; the typed search goes back as the filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AdminFilterScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        // The `also` block keeps the server for `stop` while its returned address is set as the
        // redirect property.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},
                "rule":{"canReadAccessGroup":true}}""").commit()
        onValidatedWifi()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        // The preferences are emptied again so the admin session does not carry into other test
        // classes.
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    @Test
    fun theTypedSearchGoesBackAsTheFilter() {
        // `filter_data` carries an empty SessionState as JSON, under the same key the result comes
        // back in.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001001L)
            .putExtra("filter_data", Gson().toJson(SessionState()))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AdminFilterFragment
        // The access groups load asynchronously, so the test waits until the list is non-empty.
        idleUntil { fragment.binding.filterStatusSpinner.accessGroupUUID.isNotEmpty() }
        assertEquals(3, fragment.binding.filterStatusSpinner.accessGroupUUID.size)

        fragment.binding.searchInput.setText("max")
        // The result is asserted straight after the tap without idling, so the header button sets
        // it synchronously.
        tap(fragment.binding.filterHeader.button)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val filter = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("filter_data"), SessionState::class.java)
        assertEquals("max", filter.title)
    }
}
