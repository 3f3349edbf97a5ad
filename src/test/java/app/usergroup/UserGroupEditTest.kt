package app.usergroup

import android.os.Looper
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import app.usergroup.callback.AllUserGroupsCallback
import app.usergroup.callback.UnassignedUserGroupsCallback
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.userGroup.service.UserGroupService
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import application.onMain
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Picker rules against the stand-in, through the calls UserGroupSelectionDialog makes (the
 * add itself is UserGroupScreenTest): paging after the last group shown, and the picker without a user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class UserGroupEditTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var repository: ServiceContext

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
        // as ServiceRegistry provides UserGroupService
        NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
        NetworkManager.serviceClass = UserGroupService::class.java
        repository = ServiceContext(NetworkManager.build(false) as UserGroupService)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun run(call: suspend () -> Unit) {
        onMain { call() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDialogsNextPageStartsAfterTheLastGroupShown() {
        val dialogModel = SelectUserGroupViewModel(repository)
        run { repository.getUnassignedUserGroups(State.CUSTOMER, State.MEMBER, "", "", 1, UnassignedUserGroupsCallback(dialogModel, 1)) }
        assertEquals(listOf("Contractors"), dialogModel.userGroups.value!!.map { it.name })
        assertEquals(true, dialogModel.isFirstLoad)

        // page 2 sends the token page 1 left in searchText and lands in availableGroups
        run { repository.getUnassignedUserGroups(State.CUSTOMER, State.MEMBER, "", dialogModel.searchText, 1, UnassignedUserGroupsCallback(dialogModel, 2)) }
        assertEquals(listOf("Night Shift"), dialogModel.availableGroups.value!!.map { it.name })
        assertEquals(false, dialogModel.isFirstLoad)
    }

    @Test
    fun withoutAUserThePickerListsEveryGroupAndTheTotal() {
        // the add-user screen opens the picker with no user uuid: the customer's group search
        val dialogModel = SelectUserGroupViewModel(repository)
        run { repository.getAllUserGroups(State.CUSTOMER, "", 1, 20, AllUserGroupsCallback(dialogModel, 1)) }
        assertEquals(listOf("Staff", "Contractors", "Night Shift"), dialogModel.userGroups.value!!.map { it.name })
        // the dialog pages on while it shows fewer than this total
        assertEquals(3, dialogModel.pageSize)
    }
}
