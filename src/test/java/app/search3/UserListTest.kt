package app.search3

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.license.api.LicenseCheckCallback
import app.license.api.UserViewModel
import app.model2.SessionState
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * J21 against the stand-in, through the view model calls AccountFragmentHost makes (its binding is
 * not in the build yet): the first page (the user-group feature on: cursor paging), a search, the
 * licence check of onRefresh; then paging stops where the server says nothing more follows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class UserListTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun theListLoadsSearchesAndChecksTheLicence() {
        val model = UserViewModel()
        model.loadUsers(context, State.CUSTOMER, "1", "10", SessionState(), true)
        waitFor { model.loading.value == false }
        assertEquals(listOf("Ada Admin", "Max Member"), model.usersBackup.value!!.map { it.name })

        model.searchUsers(State.CUSTOMER, "max", "1", "10", true)
        waitFor { model.loading.value == false }
        assertEquals(listOf("Max Member"), model.usersBackup.value!!.map { it.name })

        model.service.fetchLicense(State.CUSTOMER, "USER", LicenseCheckCallback(model))
        waitFor { model.license.value != null }
        assertTrue(model.license.value!!.licenseData!!.isLicensesAvailable)
    }

    @Test
    fun pagingStopsWhenNoMoreUsersFollow() {
        val model = UserViewModel()
        model.loadUsers(context, State.CUSTOMER, "1", "1", SessionState(), true)
        waitFor { model.loading.value == false }
        model.loading.value = null
        model.loadUsers(context, State.CUSTOMER, "2", "1", SessionState(), true)
        waitFor { model.loading.value == false }
        assertEquals(listOf("Max Member"), model.users.value!!.map { it.name })
        assertEquals(false, model.hasMore)

        // a third page asks nothing and only ends the loading state
        model.users.value = arrayListOf()
        model.loadUsers(context, State.CUSTOMER, "3", "1", SessionState(), true)
        assertEquals(false, model.loading.value)
        assertEquals(0, model.users.value!!.size)
    }
}
