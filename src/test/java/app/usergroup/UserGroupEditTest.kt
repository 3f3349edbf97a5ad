package app.usergroup

import android.os.Looper
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import app.usergroup.callback.AllUserGroupsCallback
import app.usergroup.callback.UnassignedUserGroupsCallback
import app.usergroup.callback.UserGroupOfUserCallback
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.userGroup.models.UserGroupOperationType
import io.alsavel.admin.userGroup.service.UserGroupService
import io.alsavel.admin.userGroup.viewModel.AddDeleteUserGroupsCallback
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import kotlinx.coroutines.runBlocking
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
import usergroup.AddUserGroupsRequest

/**
 * J24 against the stand-in, through the calls UserGroupFragment and UserGroupSelectionDialog make
 * (their bindings are not in the build yet): the dialog lists the groups the user is not in, the
 * picked one is added and shows in the user's groups, a remove takes it off again.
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
        runBlocking { call() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun groupsOfUser(model: UserGroupsOfUserViewModel): List<String> {
        model.searchText = "" // page 1, as loadPage(1) starts it
        run { repository.getUserGroupsOfUser(State.CUSTOMER, State.MEMBER, "", model.searchText, 20, UserGroupOfUserCallback(model, 1)) }
        return model.userGroups.value!!.map { it.name }
    }

    private fun change(model: UserGroupsOfUserViewModel, type: UserGroupOperationType, uuid: String) {
        val request = AddUserGroupsRequest(arrayListOf(AddUserGroupsRequest.UserGroupOperation(type.operation, arrayListOf(uuid))))
        var changed = false
        val listener = object : UserGroupsOfUserViewModel.UserGroupsChangedListener {
            override fun onChanged() { changed = true }
        }
        run { repository.updateUserGroupsOfUser(State.CUSTOMER, State.MEMBER, request, AddDeleteUserGroupsCallback(model, type, listener)) }
        assertEquals(true, changed)
    }

    @Test
    fun aGroupPickedInTheDialogIsAddedToTheUserAndRemovedAgain() {
        val dialogModel = SelectUserGroupViewModel(repository)
        run { repository.getUnassignedUserGroups(State.CUSTOMER, State.MEMBER, "", "", 20, UnassignedUserGroupsCallback(dialogModel, 1)) }
        assertEquals(listOf("Contractors", "Night Shift"), dialogModel.userGroups.value!!.map { it.name })
        val picked = dialogModel.userGroups.value!!.first()

        val model = UserGroupsOfUserViewModel(repository)
        change(model, UserGroupOperationType.Add, picked.uuid)
        assertEquals(listOf("Staff", "Contractors"), groupsOfUser(model))
        assertEquals("OKTA", model.userGroups.value!![1].displayType!!.label)

        change(model, UserGroupOperationType.Remove, picked.uuid)
        assertEquals(listOf("Staff"), groupsOfUser(model))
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
