/*
 * Shows a swipe-refreshable list of users for the last stored property location and hands the
 * picked user's name back to the calling activity as its result. The preselected name comes from
 * the activity intent in onAttach. onCreateView obtains the view model from the hosting activity,
 * watches its user list result and stores it on the binding. onViewCreated builds the adapter from
 * that binding and starts the first load. A counter gates loading so only one request starts until
 * a swipe refresh resets it.
 */
package app.userlist3

import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding2.UserListBindingBase
import app.prefs.CryptoPreferenceManager
import app.log.BugfenderLogger
import app.userlist.FetchUserListTask
import app.userlist2.UserListCallback
import app.users.list.UserListAdapter
import androidx.lifecycle.Observer
import io.alsavel.R
import io.alsavel.admin.userList.viewModel.UserListViewModel
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import kotlinx.coroutines.launch

class UserPickerFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: UserListBindingBase

    /**
     * Load gate: 0 lets loadUsers proceed, while 1 means a load has already been attempted.
     */
    private var state: Int = 0

    private lateinit var adapter: UserListAdapter

    /**
     * Sent as the page size, and only page 1 is ever requested, so one request asks for up to 200
     * users.
     */
    private val pageCount: Int = 200
    private var selectedUserName: String = ""
    private val logTag = "UserListFragment"

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.title_user_list)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing extra becomes empty; it is read here so it is ready before onViewCreated
        // passes it to the adapter.
        selectedUserName = requireActivity().intent.getStringExtra("selected_user_name").orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserListBindingBase.inflate(inflater, container, false)
        val activity: AppCompatActivity = this.activity as AppCompatActivity
        val viewModel: UserListViewModel = activity.obtainViewModel(UserListViewModel::class.java)
        // When consume returns a value, the picked name is returned with both UUID extras empty,
        // and the activity finishes.
        viewModel.userListResult.observe(viewLifecycleOwner, Observer { consumable ->
            if (consumable.consume() != null) {
                val intent = Intent()
                intent.putExtra("selected_user_name", consumable.value.name)
                intent.putExtra("selected_user_name_uuid", "")
                intent.putExtra("selected_user_uuid", "")
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        })

        // Later steps read the view model back from the binding, so this must run before
        // onViewCreated and loadUsers.
        binding.setViewModel(viewModel)
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation finishes without setting a result.
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        val viewModel: UserListViewModel? = binding.mViewModel
        if (viewModel != null) {
            adapter = UserListAdapter(viewModel, selectedUserName)
            binding.userRecyclerView.adapter = adapter
        } else {
            BugfenderLogger.log(logTag, getString(R.string.view_model_not_initialize))
        }

        binding.userRefreshLayout.setOnRefreshListener(this)
        binding.userRefreshLayout.setColorSchemeResources(R.color.colorAccent)

        loadUsers()
    }

    override fun onRefresh() {
        state = 0
        loadUsers()
    }

    private fun loadUsers() {
        // Loads once until a refresh resets the counter
        if (state == 1) {
            return
        }

        // The counter rises before the network check, so an offline attempt also blocks reloads:
        // state goes from 0 to 1, and the next call returns early until onRefresh sets it back to
        // 0.
        state += 1
        if (AppUtils.isNetworkAvailable(requireContext())) {
            val viewModel = binding.mViewModel
            if (viewModel != null) {
                // Without a stored location, both UUIDs are sent as empty strings.
                val customerUUID = CryptoPreferenceManager.lastPropertyLocation?.location?.customerUUID ?: ""
                val pageNumber = 1.toString()
                val pageSize = pageCount.toString()
                val locationUUID = CryptoPreferenceManager.lastPropertyLocation?.location?.uuid ?: ""
                viewModel.isRefreshing.value = true
                val callback = UserListCallback(viewModel, pageNumber)
                val repository = viewModel.userListRepository
                repository.jobScope.launch {
                    FetchUserListTask(repository, customerUUID, pageNumber, pageSize, locationUUID, callback).execute()
                }
            }
        } else {
            // When offline, this stops the refresh spinner, sets loading and marks selectedUser
            // with the NoInternet value.
            binding.mViewModel?.run {
                isRefreshing.value = false
                isLoading.value = true
                selectedUser.value = "NoInternet"
            }
        }
    }
}
