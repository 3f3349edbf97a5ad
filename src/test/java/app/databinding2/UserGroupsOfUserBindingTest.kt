/*
 * Two tests over the user-group bindings. Each inflates its layout, puts the matching adapter on
 * the RecyclerView inside the layout's list, and feeds a view model built on a null-returning
 * service proxy. The first test sets groups and isEmptyState and runs a pass after each change of
 * the flag. Its resumed owner lets the binding observe that flag, so a later change marks the
 * binding for another pass. The second test sets the picker's selected ids and groups before its
 * only pass. It then checks the adapter's full list, the selected subset and the group's own
 * isSelected flag.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.usergroup.ServiceContext
import app.usergroup.ui.UserGroupAdapter
import app.usergroup.ui.UserGroupOfUserAdapter
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.userGroup.service.UserGroupService
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usergroup.UserGroup
import java.lang.reflect.Proxy

/**
 * The admin mapper's binding of fragment_user_groups_of_user hands the view model's groups to
 * the list's UserGroupOfUserAdapter and shows the empty state while the view model says so; the
 * group picker's binding (fragment_select_user_groups) lists the groups and marks the user's own.
 */
@RunWith(RobolectricTestRunner::class)
class UserGroupsOfUserBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun groupsReachTheListAndTheEmptyStateFollowsTheViewModel() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = UserGroupsOfUserBinding(null, LayoutInflater.from(context).inflate(R.layout.fragment_user_groups_of_user, null))
        // The delete callback does nothing, since this test never deletes a group.
        val adapter = UserGroupOfUserAdapter(object : UserGroupOfUserAdapter.UserGroupDeleteListener {
            override fun onDelete(userGroup: UserGroup, position: Int) {}
        })
        // The adapter goes on the inner RecyclerView that getRecyclerView() returns.
        binding.groupsRecycler.getRecyclerView().adapter = adapter
        // the service is not called by what the binding reads
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserGroupService::class.java)) { _, _, _ -> null } as UserGroupService
        val viewModel = UserGroupsOfUserViewModel(ServiceContext(service))
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        // The view model and the owner are both in place before the first executePendingBindings,
        // so that pass reads the values set below.
        binding.setUserGroupsViewModel(viewModel)
        binding.lifecycleOwner = owner
        val staff = UserGroup(1, "g1", "Staff", null, true)

        viewModel.userGroups.value = arrayListOf(staff)
        viewModel.isEmptyState.value = false
        binding.executePendingBindings()
        // The adapter holds a list equal to the view model's, element by element.
        assertEquals(listOf(staff), adapter.userGroups)
        assertEquals(View.GONE, binding.titleText.visibility)

        // Only the flag changes and the group stays listed, so the title's visibility follows
        // isEmptyState rather than whether the list is empty.
        viewModel.isEmptyState.value = true
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.titleText.visibility)
    }

    @Test
    fun pickerMarksTheGroupsAlreadySelected() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = SelectUserGroupBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_select_user_groups, null))
        val adapter = UserGroupAdapter()
        binding.groupList.getRecyclerView().adapter = adapter
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserGroupService::class.java)) { _, _, _ -> null } as UserGroupService
        val viewModel = SelectUserGroupViewModel(ServiceContext(service))
        val staff = UserGroup(1, "g1", "Staff", null, true)
        val guests = UserGroup(2, "g2", "Guests", null, true)
        // Selection goes by the group's "g" id: "g2" marks guests, while staff ("g1") stays
        // unselected. selectedIds is a plain property and is set before the pass that hands the
        // groups over.
        viewModel.selectedIds = arrayListOf("g2")
        viewModel.userGroups.value = arrayListOf(staff, guests)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        // Every group is listed, whether selected or not.
        assertEquals(listOf(staff, guests), adapter.mUserGroupList)
        assertEquals(listOf(guests), adapter.getSelectedUserGroupList())
        // The selection is written onto the group object itself, so the test's own guests instance
        // shows it.
        assertEquals(true, guests.isSelected)
    }
}
