/*
 * Builds fragment_admin_user under UsersBinding with a UserListAdapter over a fresh UserViewModel.
 * It sets loaded, one user and the empty-state flag, then binds once. The adapter should then hold
 * that user and report multiSelect as true. The empty title shows because emptyState is true.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.directory2.UserDetail
import app.license.api.UserViewModel
import app.search3.AccountFragmentHost
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.userlist.UserListAdapter

/**
 * The admin mapper's binding of fragment_admin_user hands the view model's users to the
 * list's adapter, with the view model's user-group flag (loaded), and shows the empty state.
 */
@RunWith(RobolectricTestRunner::class)
class UsersBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun usersReachTheListWithTheGroupFlag() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = UsersBinding(null, LayoutInflater.from(context).inflate(R.layout.fragment_admin_user, null))
        val viewModel = UserViewModel()
        // The AccountFragmentHost is only constructed, never attached to an activity.
        val adapter = UserListAdapter(viewModel, AccountFragmentHost())
        binding.recyclerView.setAdapter(adapter)
        val ann = Gson().fromJson("""{"name":"Ann","uuid":"u1"}""", UserDetail::class.java)
        // loaded is a plain field set before the pass; it reaches the adapter as multiSelect.
        viewModel.loaded = true
        // The user reaches the adapter through usersBackup.
        viewModel.usersBackup.value = arrayListOf(ann)
        viewModel.emptyState.value = true
        binding.setVisitorListViewModel(viewModel)
        binding.executePendingBindings()

        assertEquals(listOf(ann), adapter.users)
        assertEquals(true, adapter.multiSelect)
        // The title is visible while a user is listed, so here it is driven by emptyState, not by
        // the list's size.
        assertEquals(View.VISIBLE, binding.emptyTitle.visibility)
    }
}
