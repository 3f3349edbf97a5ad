package app.hilt.fragment3

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.location4.AddressDetail
import app.prefs.CryptoPreferenceManager
import app.rolepolicy.NorriRoResponse
import application.FakeAndroidKeyStore
import application.idleUntil
import application.tap
import com.google.gson.Gson
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.AlsavelUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.BackendRedirect
import server.StandInServer
import server.State

/** Add location (DA 1001003): a picked location, role and two access groups are saved for the user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AddLocationScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        /**
         * Passed as the picked role's uuid and later compared with the saved role_uuid.
         */
        const val MEMBER_ROLE = "a01e0001-0000-4000-8000-000000000002"
    }

    private lateinit var server: StandInServer
    /**
     * Set by addingNorthWarehouse; only the rotation test uses it to recreate the activity.
     */
    private lateinit var controller: ActivityController<DetailActivity>

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location",
                """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},"rule":{}}""").commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    /** The form as the location list opens it to add a location for the member, with North Warehouse and a role picked. */
    private fun addingNorthWarehouse(): Pair<DetailActivity, AddLocationFragment> {
        // The form is opened for the member with an empty list of already added locations, index 0
        // and the "edit_location" screen type.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001003L)
            .putExtra("location_user_uuid", State.MEMBER)
            .putExtra("added_location_data", """{"items":[]}""")
            .putExtra("add_location_index", 0)
            .putExtra("location_screen_type", "edit_location")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().also { controller = it }.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddLocationFragment

        // what the location picker and the role dialog send back
        val location = AddressDetail("North Warehouse", State.LOCATION_MERCURY, null, "BUILDING",
            Gson().fromJson("""{"location":{"customer_uuid":"${State.CUSTOMER}"}}""", UserInfo::class.java))
        // The location result is sent before the role result, in the order the pickers would
        // return.
        AlsavelUtils.SystemUtils.sendFragmentResult(activity, "change_location_request",
            Bundle().apply { putString("selected_location_details", Gson().toJson(location)) })
        AlsavelUtils.SystemUtils.sendFragmentResult(activity, "change_custom_role_policy_request",
            Bundle().apply { putString("selected_custom_role_policy_uuid", Gson().toJson(NorriRoResponse.PolicyDetail("", true, "Member", 3, MEMBER_ROLE))) })
        return activity to fragment
    }

    @Test
    fun savesTheLocationForTheUser() {
        val (activity, fragment) = addingNorthWarehouse()
        // the access field offers the location's groups; both are ticked
        idleUntil { fragment.accessGroupSelected.size == 2 }
        tap(fragment.binding.accessLayout.editText!!)
        val groups = ShadowDialog.getLatestDialog() as AlertDialog
        tap(groups.listView.getChildAt(0))
        tap(groups.listView.getChildAt(1))
        tap(groups.getButton(DialogInterface.BUTTON_POSITIVE))
        // the floor-group field offers the location's floor groups
        idleUntil { fragment.binding.roleLayout.listItems != null }
        // The "None" string resource comes first, ahead of the location's floor group.
        assertEquals(listOf(fragment.getString(R.string.none), "Mezzanine"), fragment.binding.roleLayout.listItems)
        tap(fragment.binding.buttonBinding.button)
        // Polls like idleUntil: at most 300 rounds of idling, checking and a 10 ms sleep.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(10)
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("refresh_location_info", false))
        // first throws if the member has no stored location at LOCATION_MERCURY.
        val saved = server.state.userLocationsOf(State.MEMBER).first { it.get("location_uuid").asString == State.LOCATION_MERCURY }
        assertEquals(MEMBER_ROLE, saved.get("role_uuid").asString)
        // the user's locations as the program reads the reply: the new one holds both groups
        val reply = fragment.binding.viewModel!!.serviceResult.value!!.value.data.userLocations!!
        assertEquals(listOf("Loading Bay", "Cold Store"), reply.first { it.locationUuid == State.LOCATION_MERCURY }.accessGroups!!.map { it.name })
    }

    /**
     * The program started at North Warehouse (Mercury, elevator feature on; its customer has user groups, so
     * no row opens the form there): the elevator field offers the location's elevator access groups; one picked is kept.
     */
    @Test
    fun keepsAnElevatorGroupAtTheMercuryLocation() {
        val main = MainStartO(location = State.LOCATION_MERCURY)
        try {
            main.start()
            val (activity, fragment) = addingNorthWarehouse()
            // Waits until the elevator selection holds two entries before opening its dialog.
            main.idleUntil { fragment.elevatorAccessSelected.size == 2 }
            tap(fragment.binding.groupLayout.editText!!)
            val groups = ShadowDialog.getLatestDialog() as AlertDialog
            // Items are read from the adapter, not from child views, so every item counts even if
            // not laid out.
            assertEquals(listOf("Lift Bank A", "Lift Bank B"), (0 until groups.listView.adapter.count).map { groups.listView.adapter.getItem(it).toString() })
            // Child 1 is "Lift Bank B".
            tap(groups.listView.getChildAt(1))
            tap(groups.getButton(DialogInterface.BUTTON_POSITIVE))
            tap(fragment.binding.buttonBinding.button)
            main.idleUntil { activity.isFinishing }
            // Reads the state of MainStartO's own server, not the one stored in the field by
            // start.
            val saved = main.server.state.userLocationsOf(State.MEMBER).first { it.get("location_uuid").asString == State.LOCATION_MERCURY }
            assertEquals(listOf("Lift Bank B" to "ELEVATOR"), saved.getAsJsonArray("access_groups").map { it.asJsonObject["name"].asString to it.asJsonObject["type"].asString })
        } finally {
            main.stop()
        }
    }

    @Test
    fun aRotatedScreenClosesTheLocationPickerInsteadOfCrashing() {
        val (activity, fragment) = addingNorthWarehouse()
        // Opens the location picker dialog under the tag "SelectLocationDialog".
        tap(fragment.binding.accessEdit)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SelectLocationDialog") != null)

        // Destroys and rebuilds the activity as a rotation does; the idle runs the work that
        // rebuilding posts.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // controller.get() returns the rebuilt activity, whose fragment manager must hold no
        // picker.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("SelectLocationDialog"))
    }
}
