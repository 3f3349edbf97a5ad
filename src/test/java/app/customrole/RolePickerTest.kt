/*
 * Exercises the role picker against a StandInServer, with the backend redirected and an admin
 * bearer token stored in encrypted preferences. The first test drives NorriRoViewModel's
 * repository directly: it asks for page 1 of 10 roles matching "mem" and polls until the view
 * model's list fills. The second test runs under AlsavelApp with a seeded location and a validated
 * Wi-Fi network. It opens DetailActivity with a default filter state, taps the filter's field and
 * reads the titles RoleDialog lists. Both tests bound their polling to 200 rounds of looper idling
 * plus a 10 ms sleep.
 */
package app.customrole

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.databinding2.ToolbarListBinding
import app.databinding2.TypeSelectItemBinding
import app.model2.SessionState
import app.ui2.AdminFilterFragment
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.robolectric.Robolectric
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.MobileApplication
import application.onMain
import application.tap
import norriro.NorriRoCallback
import norriro.NorriRoViewModel
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Role filter: the role picker's page request, as RoleDialog.loadPage makes it, fills its view model; the filter's role field opens the picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class RolePickerTest {
    private lateinit var server: StandInServer

    companion object {
        /**
         * Installed once for the class, before startStandIn() writes to CryptoPreferenceManager.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Before fun startStandIn() {
        server = StandInServer()
        // start(0) binds a free port, and the address it returns is what BackendRedirect.PROPERTY
        // carries to the app.
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // commit() is synchronous, so the token is stored before any request reads it.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun searchedRolesFillTheList() {
        val viewModel = NorriRoViewModel()
        val repository = viewModel.clientHolder.value
        // The request is issued on the main thread; the callback is given the view model and page
        // 1.
        onMain { repository.getCustomRolePolicies(State.CUSTOMER, 1, 10, "mem", NorriRoCallback(viewModel, 1)) }
        // Up to 200 rounds of idling and a 10 ms sleep, ending early once the roles arrive; an
        // empty list by then fails the assertion.
        for (i in 0 until 200) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.rolePolicies.value?.isNotEmpty() == true) break
            Thread.sleep(10)
        }
        assertEquals(listOf("Member"), viewModel.rolePolicies.value?.map { it.name })
        assertEquals(false, viewModel.noResults.value)
    }

    /** The users filter's role field opens the role picker (DA 1001001), which shows the customer's roles. */
    @Test
    @Config(application = AlsavelApp::class)
    fun theRoleFieldOpensThePickerWithItsRoles() {
        // Without this location JSON, the filter has no customer to ask for roles.
        CryptoPreferenceManager.sharedPreferences.edit().putString("last_property_location",
            """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},"rule":{}}""").commit()
        onValidatedWifi()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001001L).putExtra("filter_data", Gson().toJson(SessionState()))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val filter = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AdminFilterFragment
        // The field named nameInput is the one that opens RoleDialog.
        tap(filter.binding.nameInput)

        // The picker is shown under the tag "Dialog", which is how it is found here.
        val picker = activity.supportFragmentManager.findFragmentByTag("Dialog") as RoleDialog
        val rows = DataBindingUtil.getBinding<ToolbarListBinding>(picker.requireView())!!.recyclerView.getRecyclerView()
        // Waits only for the first row to be laid out, so the rows read below are those present at
        // that moment.
        for (i in 0 until 200) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            if (rows.childCount > 0) break
            Thread.sleep(10)
        }
        // Unlike the search above, the picker lists all three of the customer's roles, in this
        // displayed order.
        assertEquals(listOf("Location Admin role", "Member role", "Tenant Host role"), (0 until rows.childCount).map {
            DataBindingUtil.getBinding<TypeSelectItemBinding>(rows.getChildAt(it))!!.titleText.text.toString()
        })
    }
}
