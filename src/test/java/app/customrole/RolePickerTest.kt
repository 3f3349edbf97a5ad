package app.customrole

import android.os.Looper
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import application.onMain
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

/** J21 role filter: the role picker's page request, as RoleDialog.loadPage makes it, fills its view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class RolePickerTest {
    private lateinit var server: StandInServer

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

    @Test
    fun searchedRolesFillTheList() {
        val viewModel = NorriRoViewModel()
        val repository = viewModel.clientHolder.value
        onMain { repository.getCustomRolePolicies(State.CUSTOMER, 1, 10, "mem", NorriRoCallback(viewModel, 1)) }
        for (i in 0 until 200) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.rolePolicies.value?.isNotEmpty() == true) break
            Thread.sleep(10)
        }
        assertEquals(listOf("Member"), viewModel.rolePolicies.value?.map { it.name })
        assertEquals(false, viewModel.noResults.value)
    }
}
