/*
 * Runs the user-group screen inside a DetailActivity for one user. The test waits for the assigned
 * list, opens the selection dialog from the add button, picks the first offered group and confirms
 * it, then deletes the second row through its confirmation dialog. Each step waits until the
 * adapters show the expected contents before acting, because both lists fill asynchronously.
 * MainStartO is started before each test and stopped after it.
 */
package app.usergroup

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.userGroup.ui.UserGroupFragment
import app.usergroup.ui.UserGroupOfUserAdapter
import app.userGroup.ui.UserGroupSelectionDialog
import application.FakeAndroidKeyStore
import application.idleUntil
import application.tap
import io.alsavel.Activity.MainStartO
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
import server.State

/** User groups of a user (DA 1001032): the user's groups are listed; a group picked in the dialog is added on the stand-in, a deleted one removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class UserGroupScreenTest {
    companion object {
        /**
         * Runs once for the class, before any test's start, so the encrypted preferences the
         * program opens find a key store.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    // the program started as the seeded admin: its role's user-group member policy, as the program stores it
    private val main = MainStartO()

    @Before fun start() { main.start() }

    @After fun stop() = main.stop()

    @Test
    fun aPickedGroupIsAddedAndADeletedOneRemoved() {
        // fragment_type selects the screen placed in filter_frame_container; with 1001032 that is
        // the UserGroupFragment the cast below expects. INTENT_USER_UUID names the user whose
        // groups are loaded.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001032L)
            .putExtra("INTENT_USER_UUID", State.MEMBER)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as UserGroupFragment
        // The assigned list arrives after setup, so asserting at once would see an empty adapter.
        idleUntil { fragment.adapter.userGroups.isNotEmpty() }
        assertEquals(listOf("Staff"), fragment.adapter.userGroups.map { it.name })

        tap(fragment.binding.addGroupButton)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up by its class name as fragment tag; the idle above lets the show
        // transaction commit first.
        val dialog = activity.supportFragmentManager.findFragmentByTag(UserGroupSelectionDialog::class.java.name) as UserGroupSelectionDialog
        idleUntil { dialog.adapter.itemCount > 0 }
        // Only groups the user lacks are offered, so the already assigned Staff is absent.
        assertEquals(listOf("Contractors", "Night Shift"), dialog.adapter.mUserGroupList.map { it.name })
        // Row 0 selects Contractors, and the action button submits the selection.
        tap(dialog.binding.groupList.getRecyclerView().findViewHolderForAdapterPosition(0)!!.itemView)
        tap(dialog.binding.actionButton)

        // The added group follows the existing one once the list has reloaded.
        idleUntil { fragment.adapter.userGroups.size == 2 }
        assertEquals(listOf("Staff", "Contractors"), fragment.adapter.userGroups.map { it.name })

        // the row's delete, confirmed, takes it off again
        // the list reloads its first page after the add: that is answered first (see tap)
        idleUntil { fragment.binding.groupsRecycler.getRecyclerView().findViewHolderForAdapterPosition(1) != null && fragment.binding.userGroupsViewModel!!.userGroupRepository.job.children.none() }
        tap((fragment.binding.groupsRecycler.getRecyclerView().findViewHolderForAdapterPosition(1) as UserGroupOfUserAdapter.UserGroupOfUserViewHolder)
            .binding.imgDelete)
        // The delete is carried out only through the AlertDialog's positive button.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        idleUntil { fragment.adapter.userGroups.size == 1 }
        assertEquals(listOf("Staff"), fragment.adapter.userGroups.map { it.name })
    }
}
