/*
 * Runs the user create and edit calls of AddUserViewModel's repository against a StandInServer,
 * with no screen involved. Before each test a fresh server is started, its address goes into the
 * BackendRedirect property and an admin bearer token into the crypto preferences; after each test
 * the property is cleared and the server stopped. Each call goes through run, so its callback has
 * set the model's live data before the asserts read it.
 */
package adduser

import android.os.Looper
import app.directory.AddUserRequest
import app.directory.EditUserRequest
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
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
 * Against the stand-in, through the view model AddUserFragment drives and the calls of its
 * create button (the screen itself is not in the build yet): a user is created with one location,
 * then edited; a taken email comes back as the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class AddUserTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // commit writes synchronously, so the token is stored before the first request; the
        // "Bearer " prefix is saved as part of the value.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    /**
     * onMain runs the suspend call, then idling the main looper runs whatever it posted there,
     * such as live data updates.
     */
    private fun run(call: suspend () -> Unit) {
        onMain { call() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Exactly one location at State.LOCATION_MAIN, which is why the created user is expected to
     * have one userLocations entry.
     */
    private fun request(email: String) = AddUserRequest("Nia New", email, "", arrayListOf(
        AddUserRequest.UserLocation(arrayOf(), State.LOCATION_MAIN, "a01e0001-0000-4000-8000-000000000002", null, null, null, null, null)))

    @Test
    fun aUserIsCreatedThenEdited() {
        val model = AddUserViewModel()
        val repository = model.repository.value
        run { repository.addUser(State.CUSTOMER, request("nia.new@harbour.example"), UserSaveCallback(model)) }
        val added = model.addedUser.value!!.consume()!!
        assertEquals("nia.new@harbour.example", added.email)
        assertEquals(1, added.userLocations!!.size)
        assertEquals(false, model.isBusy.value)

        val edit = EditUserRequest("Nia Newer", added.email, "", "E-77", "Facilities", null)
        // The edit targets the uuid the create reply returned, so this step depends on the create
        // succeeding.
        run { repository.editUser(false, State.CUSTOMER, added.uuid, edit, UserCreateCallback(model)) }
        val edited = model.userResult.value!!.consume()!!.data
        assertEquals("Nia Newer", edited.name)
        assertEquals("E-77", edited.employeeNumber)
        assertEquals("User updated successfully", model.messageText.value)
    }

    @Test
    fun aTakenEmailShowsTheServersMessage() {
        val model = AddUserViewModel()
        // The seeded admin's email is already taken, so no user is added and addedUser keeps its
        // null value.
        run { model.repository.value.addUser(State.CUSTOMER, request("ada.admin@harbour.example"), UserSaveCallback(model)) }
        assertEquals("A user with this email already exists", model.messageText.value)
        assertEquals(null, model.addedUser.value)
    }
}
