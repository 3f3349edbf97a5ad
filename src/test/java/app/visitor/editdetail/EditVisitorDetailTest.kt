/*
 * Walks the visitor edit flow across two DetailActivity instances. The detail screen is given a
 * visitor as JSON and shows an edit menu item that starts the edit screen for a result. The test
 * builds the edit activity from that intent, types new values, saves and waits for it to finish.
 * It then parses the returned VisitorDetailModel and hands the same result back to the detail
 * activity, whose view model must now hold the new name. Every test starts with a local server, an
 * admin token and a stored location, and ends with all preferences cleared.
 */
package app.visitor.editdetail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import application.idleUntil
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import fragment.activity.DialogHelper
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
import java.util.UUID

/** Edit visitor details (DA 1001021, opened from the visitor detail with "user_edit_info"). */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class EditVisitorDetailTest {
    private lateinit var server: StandInServer

    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Before fun startStandIn() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // The stored location carries the main location uuid, the customer uuid and an empty rule
        // object.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},"rule":{}}""").commit()
        onValidatedWifi()
    }

    @After fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
        // Clearing every preference, the token included, keeps this test's session from carrying
        // over to later tests.
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    /** The visitor's new name, email and phone, typed on the screen, are saved and handed back to the visitor detail. */
    @Test
    fun editedDetailsAreSavedAndAnswered() {
        // nameUUIDFromBytes gives a name-based UUID, so the visitor's uuid is the same on every
        // run.
        val grace = UUID.nameUUIDFromBytes("grace@example.com".toByteArray()).toString()
        // the visitor detail (DA 1001020) opens the edit screen from its options menu
        val detailIntent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001020L)
            .putExtra("visitor_address_book_list", """{"uuid":"$grace","name":"Grace Hopper","email":"grace@example.com","mobile":"+15550100"}""")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, detailIntent).setup().get()
        // Checked first: the edit entry has to be offered for this visitor.
        assertEquals(true, shadowOf(detail).optionsMenu.findItem(R.id.action_edit_user).isVisible)
        shadowOf(detail).clickMenuItem(R.id.action_edit_user)
        // Robolectric records the started intent instead of launching it, so the test builds the
        // edit activity from it.
        val intent = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(1001021L, intent.getLongExtra("fragment_type", 0))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val binding = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as PaymentFragmentHost).binding
        // The three inputs receive the name, email and phone that the assertions below expect
        // back.
        binding.lastNameInput.setText("Grace B Hopper")
        binding.firstNameInput.setText("grace.h@example.com")
        binding.phoneInput.setText("5550199")
        tap(binding.saveButton)
        // The activity finishes only once saving completes, so the test waits on isFinishing
        // rather than on a fixed delay.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the model as JSON under user_edit_info; its data holds the visitor
        // fields.
        val answered = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("user_edit_info"), VisitorDetailModel::class.java).data
        assertEquals(listOf("Grace B Hopper", "grace.h@example.com"), listOf(answered.name, answered.email))
        // Only the end is compared, so a prefix placed before the typed digits, as in the original
        // +15550100, still passes.
        assertEquals(true, answered.mobilePhone.endsWith("5550199"))
        // receiveResult hands the edit result to the detail activity, with the same intent as the
        // request.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        // The detail's view model now holds the edited visitor, which is what the screen shows.
        val shown = (detail.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as DialogHelper).binding.viewModel!!.visitorState.value!!
        assertEquals("Grace B Hopper", shown.name)
    }
}
