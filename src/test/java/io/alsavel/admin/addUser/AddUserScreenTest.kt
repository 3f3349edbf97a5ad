package io.alsavel.admin.addUser

import android.os.Looper
import app.search3.AccountFragmentHost
import app.userGroup.ui.UserGroupSelectionDialog
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.UserGroupsRoutes

/** J22 add user (DA 1001002) from the users tab's add button, the program started as the seeded admin: a name, an email and a picked user group create the user, and user detail opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AddUserScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()
    private val server get() = main.server

    @Before fun start() = main.serve()

    @After fun stop() = main.stop()

    private fun idleUntil(done: () -> Boolean) = main.idleUntil(done)

    private fun open(): AddUserFragment {
        val users = main.tab(main.launch(), R.id.user_management_tab) as AccountFragmentHost
        idleUntil { users.userFragmentBinding.addButton.isShown }
        tap(users.userFragmentBinding.addButton)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(users.requireActivity()).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddUserFragment
        // the form shows once the screen has loaded
        idleUntil { fragment.binding.phoneInputState.button.isShown }
        return fragment
    }

    @Test
    fun aNewUserIsCreated() {
        val fragment = open()
        val activity = fragment.requireActivity()
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@harbour.example")
        // the form's User Groups button: the picker's first group
        tap(fragment.binding.saveButton)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(UserGroupSelectionDialog::class.java.name) as UserGroupSelectionDialog
        idleUntil { dialog.binding.groupList.getRecyclerView().findViewHolderForAdapterPosition(0) != null }
        tap(dialog.binding.groupList.getRecyclerView().findViewHolderForAdapterPosition(0)!!.itemView)
        tap(dialog.binding.actionButton)
        shadowOf(Looper.getMainLooper()).idle()
        tap(fragment.binding.phoneInputState.button)
        idleUntil { activity.isFinishing }
        val created = server.state.users.values.single { it.get("email").asString == "nia.new@harbour.example" }
        assertEquals("Nia New", created.get("name").asString)
        assertEquals(setOf(UserGroupsRoutes.GROUP_STAFF), server.state.userGroups[created.get("uuid").asString])
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(created.get("uuid").asString, detail.getStringExtra("user_details_UUID_data"))
    }

    @Test
    fun anInvalidEmailIsRefusedBeforeAnyRequest() {
        val fragment = open()
        val users = server.state.users.size
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@harbour.example")
        assertTrue(fragment.binding.phoneInputState.button.isClickable)
        // the Create button follows each edit: a malformed email turns it off at once, and a tap on it sends nothing
        fragment.binding.emailInput.setText("nia.new@")
        assertFalse(fragment.binding.phoneInputState.button.isClickable)
        tap(fragment.binding.phoneInputState.button)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(users, server.state.users.size)
    }
}
