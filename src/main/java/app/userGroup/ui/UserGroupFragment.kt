/*
 * Shows one user's groups in a paged, searchable list and lets an admin add or remove groups.
 * onAttach reads the user uuid from the hosting activity's intent, onCreateView binds the view
 * model, and onViewCreated builds the adapter and requests page 1. Every load goes through
 * loadPage, which skips a page equal to currentPage. For that reason onRefresh, the search
 * runnable and the search listener's empty-text branch reset currentPage to 0 before asking for
 * page 1. Add and remove requests go through updateUserGroups, whose callback either reloads the
 * list or drops one row.
 */
package app.userGroup.ui

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import app.admin.base.BaseAdminFragment
import app.log.BugfenderLogger as AppLogger
import application.MobileApplication
import app.usergroup.callback.UserGroupOfUserCallback
import usergroup.AddUserGroupsRequest as UserGroupsOperationRequest
import app.usergroup.ui.UserGroupOfUserAdapter
import io.alsavel.R
import io.alsavel.admin.userGroup.models.UserGroupOperationType
import io.alsavel.admin.userGroup.viewModel.AddDeleteUserGroupsCallback
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import app.databinding2.UserGroupsBinding as FragmentUserGroupsOfUserBinding
import androidx.databinding.DataBindingUtil
import io.alsavel.core.utils.ViewUtils
import kotlinx.coroutines.launch
import unnamed.ItemDividerDecoration as DividerItemDecoration

class UserGroupFragment : BaseAdminFragment(), AlsavelRecyclerView.RecyclerViewListener {

    lateinit var binding: FragmentUserGroupsOfUserBinding
    override val TAG = "UserGroupsOfUserFragment"
    /**
     * Empty until onAttach reads the intent extra, and it stays empty if the extra is missing;
     * that empty value is still sent with requests.
     */
    var userUuid = ""
    val pageSize = 20
    /**
     * Holds the last page requested, not the last one received. loadPage sets it before sending
     * and refuses to request the same page again; 0 (DEFAULT_PAGE) means nothing is loaded.
     */
    var currentPage = 0
    /**
     * Written on each text change by SearchQueryListener2, then read when the debounced search, a
     * refresh or a load-more runs.
     */
    var searchQuery = ""

    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    /**
     * Created on the main looper in onCreateOptionsMenu. Until then it is null, and the listener's
     * calls on it do nothing.
     */
    var searchHandler: Handler? = null
    /**
     * The debounced search target, posted 800 ms after the last change. It resets currentPage so
     * that page 1 is fetched even if it is the page already shown.
     */
    val searchRunnable = Runnable {
        currentPage = 0
        loadPage(1, searchQuery)
    }

    lateinit var adapter: UserGroupOfUserAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without a host activity there is no intent to read, so the uuid stays empty.
        if (activity == null) {
            return
        }
        val intent = requireActivity().intent
        userUuid = intent.getStringExtra("INTENT_USER_UUID") ?: ""
        // A missing uuid is reported remotely and to the user, but the fragment carries on; later
        // requests send the empty uuid.
        if (userUuid.isEmpty()) {
            AppLogger.logRemote(TAG, "onAttach: UserUuid not found")
            val toastContext = requireContext()
            val message = getString(R.string.txt_user_id_not_found)
            // Any exception from building or showing the toast is logged to Logcat instead of
            // propagating out of onAttach.
            try {
                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Log.e("Toaster", "supposedly Toast: $message", e)
                if (e.message != null) {
                    Log.e("Toaster", "toast exception: ${e.message}")
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu, so only the inflated search action remains.
        menu.clear()
        inflater.inflate(R.menu.search_menu, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem?.actionView as SearchView

        searchView?.setQueryHint(getString(R.string.search_hint))
        searchView?.inputType = InputType.TYPE_CLASS_TEXT
        // The listener below needs this handler in order to debounce; a new handler is created
        // each time the menu is built.
        searchHandler = Handler(Looper.getMainLooper())
        // The search view starts closed, and the menu item is collapsed too if the view still
        // reports that it is expanded.
        if (searchView != null) {
            searchView?.onActionViewCollapsed()
            if (searchView?.isIconified != true) {
                searchMenuItem?.collapseActionView()
            }
        }

        searchView?.setOnQueryTextListener(SearchQueryListener2(this))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onRefresh() {
        // Reset first so loadPage does not treat page 1 as already loaded. Both branches then
        // request page 1 with the current query.
        currentPage = 0
        if(searchQuery.isEmpty()) {
            loadPage(currentPage + 1, "")
        }else {
            loadPage(currentPage + 1, searchQuery)
        }
    }

    override fun onError() {}


    override fun onRetry() {}

    override fun onLoadMore() {
        // This view model check also guards the adapter, which is only initialised when a view
        // model was bound.
        if (binding.userGroupsViewModel != null) {
            // Integer division of the row count: 40 rows give 40/20 + 1 = 3. 45 rows also give 2 +
            // 1 = 3, and loadPage skips that request if page 3 is already current.
            val nextPage = (adapter.itemCount / pageSize) + 1
            loadPage(nextPage, searchQuery)
        } else {
            AppLogger.log(TAG, "ViewModel not initialised while attempting to add adapter")
        }

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is created here, so every other method that reads it must run after
        // onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_groups_of_user, container, false)
        // The view model is obtained through the hosting activity rather than the fragment.
        val userGroupsViewModel = (activity as AppCompatActivity).obtainViewModel(UserGroupsOfUserViewModel::class.java)
        userGroupsViewModel.messageEvent.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                ViewUtils.showMessage(requireContext(), errorMessage)
            }
        }
        userGroupsViewModel.toastEvent.observe(viewLifecycleOwner) { event ->
            val message = event.consume()
            if (message != null && context != null && !TextUtils.isEmpty(message)) {
                PolicyManager.showErrorDialog(requireContext(), message)
            }
        }
        binding.userGroupsViewModel = userGroupsViewModel
        // Needed for onCreateOptionsMenu to be called and the search action to appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeWithResult()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun closeWithResult() {
        val intent = Intent()
        // The result carries the view model's isRequestPending value under this key, or null when
        // no view model is bound.
        intent.putExtra(
            "refresh_location_info",
            binding.userGroupsViewModel?.isRequestPending
        )
        requireActivity().setResult(AppCompatActivity.RESULT_OK, intent)
        requireActivity().finish()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets LiveData-bound fields in the layout follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        if(binding.userGroupsViewModel != null){
            // Deleting a row goes through DeleteConfirmListener, which asks for confirmation
            // first.
            adapter = UserGroupOfUserAdapter(DeleteConfirmListener(this))
            binding.groupsRecycler.getRecyclerView().adapter = adapter
            binding.groupsRecycler.getRecyclerView().addItemDecoration( DividerItemDecoration(
                requireContext(),
                ContextCompat.getColor(requireContext(),R.color.dividerColor),
                0f))
        }else{
            AppLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
        }
        binding.groupsRecycler.setListener(this)
        // currentPage starts at 0, so on first creation this request for page 1 is not skipped.
        loadPage(1, "")
        binding.addGroupButton.setOnClickListener {
            // The selection dialog gets the user uuid and no preselected groups. Its choices come
            // back through UserGroupSelectionListener as an add operation.
            val dialog = UserGroupSelectionDialog()
            val bundle = Bundle()
            bundle.putStringArrayList("INTENT_SELECTED_USER_GROUPS", null)
            bundle.putString("INTENT_USER_UUID", userUuid)
            dialog.arguments = bundle
            dialog.selectionListener = UserGroupSelectionListener(this)
            dialog.show(requireActivity().supportFragmentManager, UserGroupSelectionDialog::class.java.name)
        }
        binding.groupsRecycler.setListener(this)
    }

    fun loadPage(page: Int, searchText: String) {
        // On a repeat of the last requested page, only the refresh indicator is stopped. For
        // example, with currentPage 2, loadPage(2, q) sends nothing.
        if (currentPage == page) {
            binding.groupsRecycler.refresh = false
            return
        }
        // Set before the request is sent, so another call for this page made while it loads is
        // skipped.
        this.currentPage = page
        val userGroupsViewModel = binding.userGroupsViewModel
        if (userGroupsViewModel != null) {
            val customerUuid = getLastPropertyUuid()
            // These local copies fix the values the coroutine sees when it starts.
            val userUuid = userUuid
            val pageSize = pageSize
            val isLoading = userGroupsViewModel.isLoading
            // The first page restarts paging; later pages stop once no more data is available
            if (page == 1) {
                // The view model's searchText is reset here and passed below as the starting-after
                // token, so page 1 starts from the beginning. It is not the search query, which is
                // passed separately as the searchText parameter.
                userGroupsViewModel.searchText = ""
                userGroupsViewModel.hasSearched = true
            } else if (userGroupsViewModel.hasSearched == false) {
                // No further pages are allowed: clear the loading flag and send nothing.
                isLoading.setValue(false)
                return
            }
            isLoading.setValue(true)
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val startingAfterToken = userGroupsViewModel.searchText
                val callback = UserGroupOfUserCallback(userGroupsViewModel, page)
                val repository = userGroupsViewModel.userGroupRepository
                // The request runs on the repository's IO scope and the fragment does not wait for
                // it; the callback built around the view model receives the result.
                repository.ioScope.launch {
                    repository.getUserGroupsOfUser(
                        customerUuid,
                        userUuid,
                        searchText,
                        startingAfterToken,
                        pageSize,
                        callback
                    )
                }
            } else {
                // Falling back to 0 lets the next attempt at page 1 pass the guard above.
                this.currentPage = DEFAULT_PAGE
                userGroupsViewModel.showNoInternetError()
            }
        }
    }

    /**
     * Sends one add or remove operation covering all the given uuids. position is the adapter row
     * to drop after a removal and is null for adds.
     */
    fun updateUserGroups(
        userGroupUuids: ArrayList<String>,
        operationType: UserGroupOperationType,
        position: Int?
    ) {
        val userGroupsViewModel = binding.userGroupsViewModel
        if (userGroupsViewModel != null) {
            val customerUuid = getLastPropertyUuid()
            val userUuid = userUuid
            // UserGroupOperationCallback decides the list update: Add reloads from page 1, while
            // Remove drops the row at position.
            val callback = UserGroupOperationCallback(operationType, this, position)
            val updateGroupsRequest = UserGroupsOperationRequest(
                arrayListOf(
                    UserGroupsOperationRequest.UserGroupOperation(
                        operationType.operation,
                        userGroupUuids
                    )
                )
            )
            // Loading is flagged before the network check, so it is also set when the device is
            // offline.
            userGroupsViewModel.isLoading.setValue(true)
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val resultCallback = AddDeleteUserGroupsCallback(userGroupsViewModel, operationType, callback)
                val repository = userGroupsViewModel.userGroupRepository
                repository.ioScope.launch {
                    repository.updateUserGroupsOfUser(
                        customerUuid,
                        userUuid,
                        updateGroupsRequest,
                        resultCallback
                    )
                }
            } else {
                userGroupsViewModel.showNoInternetError()
            }
        }
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.user_groups)
    }

    companion object {
        /**
         * The page value meaning nothing is loaded; loadPage falls back to it when offline.
         */
        const val DEFAULT_PAGE = 0
    }
}
