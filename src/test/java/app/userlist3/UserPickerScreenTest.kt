/*
 * Opens the user picker in a DetailActivity against a local server, waits for its list to fill,
 * taps the first row and checks the result the activity sets. Before each test the backend is
 * redirected to the server, an admin token and a last property location are stored, and a
 * validated Wi-Fi network is reported. After each test the redirect property is cleared and the
 * server stopped.
 */
package app.userlist3

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.UserListBindingBase
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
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

/** User picker (DA 1001009): the customer's users load from the stand-in; picking one returns its name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class UserPickerScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        // start(0) lets the server take a free port, and its return value becomes the redirect
        // target.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // commit writes synchronously, unlike apply, so the stored values are in place before the
        // screen starts.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"}}""").commit()
        // a validated Wi-Fi network, as the screen checks before it asks
        onValidatedWifi()
    }

    /**
     * Clearing the property keeps the redirect from reaching tests that run later.
     */
    @After fun stop() { System.clearProperty(BackendRedirect.PROPERTY); server.stop() }

    @Test
    fun pickingAUserReturnsItsName() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001009L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!
        // The list is reached through the fragment's data binding, so the fragment's own type is
        // not needed.
        val list: RecyclerView = DataBindingUtil.getBinding<UserListBindingBase>(fragment.requireView())!!.userRecyclerView
        // Polls up to 300 times, 10 ms apart (about 3 s), draining the main looper each round,
        // because the users arrive while the test thread sleeps; if the list never fills,
        // getChildAt(0) below returns null.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(10)
        }
        tap(list.getChildAt(0))
        // Picking a row finishes the screen with RESULT_OK and the chosen user's name under
        // selected_user_name.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Ada Admin", shadowOf(activity).resultIntent.getStringExtra("selected_user_name"))
    }
}
