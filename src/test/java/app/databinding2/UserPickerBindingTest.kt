/*
 * Builds fragment_user_list under UserListBinding, with an adapter over the view model and a view
 * model over a null-returning service proxy. It seeds two users parsed from JSON and runs one
 * pass. Ann's only location is ACTIVE and Bob's is DELETED, so the adapter ends up with Ann alone.
 * The users are set before setViewModel, so the first pass already carries them.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.directory2.UserDetail
import app.userlist.UserListRunner
import app.users.list.UserListAdapter
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.userList.service.UserListService
import io.alsavel.admin.userList.viewModel.UserListViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The user picker (DA 1001009) through the admin mapper's bindings: fragment_user_list lists only
 * the users whose first location is active (a tapped row: UserPickerScreenTest, on the screen).
 */
@RunWith(RobolectricTestRunner::class)
class UserPickerBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun onlyActiveUsersAreListed() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val binding = UserListBinding(null, inflater.inflate(R.layout.fragment_user_list, null))
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserListService::class.java)) { _, _, _ -> null } as UserListService
        val viewModel = UserListViewModel(UserListRunner(service))
        val adapter = UserListAdapter(viewModel, "Ann")
        binding.userRecyclerView.setAdapter(adapter)
        // Each user has a single location, so that entry's status decides: "ACTIVE" keeps Ann and
        // "DELETED" drops Bob.
        val ann = Gson().fromJson("""{"name":"Ann","uuid":"u1","user_locations":[{"status":"ACTIVE"}]}""", UserDetail::class.java)
        val bob = Gson().fromJson("""{"name":"Bob","uuid":"u2","user_locations":[{"status":"DELETED"}]}""", UserDetail::class.java)
        viewModel.users.value = arrayListOf(ann, bob)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // Compared as a list: Ann is the only entry.
        assertEquals(listOf(ann), adapter.userList)
    }
}
