/*
 * Drives the view-all screen inside DetailActivity against a StandInServer whose address is set as
 * the BackendRedirect.PROPERTY system property for each test. Before each test an admin session
 * and a location allowing canUpdateUser are stored. Each test then stores the user detail under
 * pref_intent_user_detail_info and launches DetailActivity with fragment_type 1001027, waiting
 * until the view model's isLoading turns false before asserting. One test follows the attributes
 * icon to the 1001026 screen, saves there and hands the result back; another recreates the
 * activity; the third uses an unknown uuid and reads the error dialog.
 */
package io.alsavel.admin.viewAll

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding2.CustomAttributesBinding2
import app.databinding2.ListBinding
import application.idleUntil
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter.TextInputViewHolder
import app.prefs.CryptoPreferenceManager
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
import org.robolectric.shadows.ShadowDialog
import server.BackendRedirect
import server.StandInServer
import server.State

/** View all (DA 1001027): the user's custom attributes are listed from the stand-in and open the custom attributes screen, whose saved list (a checkbox saved empty) the card lists; an unknown user's error is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ViewAllScreenTest {
    companion object {
        /**
         * Installed once before any test, because every test reads and writes
         * CryptoPreferenceManager.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        // also assigns the field before start runs; the value start(0) returns becomes the system
        // property the backend redirect reads.
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // clear() drops values other tests left in the shared static store before the session
        // token and location are written.
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{"canUpdateUser":true}}""").commit()
    }

    @After fun stop() {
        // The global property is removed so that a later test does not read the address of this
        // stopped server.
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    /** Opens the screen as the user detail does: the user detail stored under pref_intent_user_detail_info. */
    private fun open(userUuid: String): ViewAllFragment {
        // commit rather than apply, so the stored user is already there when the activity's
        // fragment reads it during setup.
        CryptoPreferenceManager.sharedPreferences.edit()
            .putString("pref_intent_user_detail_info", """{"data":{"uuid":"$userUuid","name":"Max Member"},"meta":{"message":""}}""").commit()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", 1001027L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as ViewAllFragment
        // Returning before isLoading is false would read the adapter before the attribute request
        // has answered.
        idleUntil { fragment.fragmentViewAllBinding.viewModel!!.isLoading.value == false }
        return fragment
    }

    @Test
    fun theUsersAttributesAreListed() {
        val fragment = open(State.MEMBER)
        // Order matters: the card lists the attributes in the order the server returns them.
        assertEquals(listOf("Employee number", "Floors"), fragment.customAttributesCardAdapter.attributes.map { it.name })

        // the attributes icon opens the custom attributes screen with them; saved with a number and no floor ticked, its saved list comes back into the card
        tap(fragment.fragmentViewAllBinding.iconView)
        val activity = shadowOf(fragment.requireActivity())
        // Robolectric records the launch instead of starting it, so the intent is taken from the
        // shadow and built into an activity by hand.
        val started = activity.nextStartedActivityForResult
        assertEquals(1001026L, started.intent.getLongExtra("fragment_type", 0))
        val screen = Robolectric.buildActivity(DetailActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The form binding is taken from the new fragment's root view, after idling lets it
        // inflate and bind its list.
        val form = DataBindingUtil.getBinding<ListBinding>(screen.supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!.requireView())!!
        (form.recyclerView.findViewHolderForAdapterPosition(0) as TextInputViewHolder).binding.inputField.setText("E-42")
        tap(form.stateView.button)
        // Saving ends by finishing the screen, so finishing marks the point where the result code
        // and intent are set.
        idleUntil { screen.isFinishing }
        // Feeds the finished screen's result back to the first activity, as the system would, so
        // the card reloads from it.
        activity.receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // the card's rows: the unticked checkbox shows "-"
        val rows = fragment.fragmentViewAllBinding.listView
        // Lays the list out at a fixed 720 by 1480 so its rows exist as children before they are
        // read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1480, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 720, 1480)
        // Each row reads as label, space, value; the empty checkbox shows "-", giving "Floors -".
        assertEquals(listOf("Employee number E-42", "Floors -"), (0 until rows.childCount).map {
            DataBindingUtil.getBinding<CustomAttributesBinding2>(rows.getChildAt(it))!!.let { row -> "${row.labelView.text} ${row.valueView.text}" }
        })
    }

    /** A rotation recreates the screen after its stored user was read and removed: the new screen lists the same user's attributes. */
    @Test
    fun theUserOutlivesARotation() {
        CryptoPreferenceManager.sharedPreferences.edit()
            .putString("pref_intent_user_detail_info", """{"data":{"uuid":"${State.MEMBER}","name":"Max Member"},"meta":{"message":""}}""").commit()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", 1001027L)
        // recreate runs after setup has already read and removed the stored user, so the new
        // fragment must get the uuid some other way.
        val controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().recreate()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.filter_frame_container) as ViewAllFragment
        idleUntil { fragment.fragmentViewAllBinding.viewModel!!.isLoading.value == false }
        assertEquals(listOf("Employee number", "Floors"), fragment.customAttributesCardAdapter.attributes.map { it.name })
    }

    @Test
    fun anUnknownUsersErrorIsShown() {
        // No such uuid exists on the server, so the load fails and its message surfaces as a
        // dialog.
        open("no-such-user")
        val dialog = ShadowDialog.getLatestDialog()!!
        // android.R.id.message is the standard message view of the alert dialog.
        assertEquals("User not found", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }
}
