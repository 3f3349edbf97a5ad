/*
 * Shows a searchable, paged list of user groups, and the picked groups go to a callback before the
 * screen closes. Arguments supply preselected group ids for the view model and an optional user
 * uuid: a non-empty uuid takes pages from the unassigned-groups request, and otherwise they come
 * from the all-groups request. The first load, refresh, scroll-to-end and debounced search all go
 * through loadUserGroups. That method uses currentPage to skip a page already requested, so
 * callers reset it to INITIAL_PAGE before asking for page 1 again. Results and errors come back
 * through the view model's callbacks, LiveData and events.
 */
package app.userGroup.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.admin.base.BaseActivity2
import app.usergroup.callback.AllUserGroupsCallback
import app.usergroup.callback.UnassignedUserGroupsCallback
import app.usergroup.ui.UserGroupAdapter
import app.log.BugfenderLogger
import unnamed.ItemDividerDecoration as DividerItemDecoration
import application.MobileApplication
import usergroup.UserGroup
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import app.databinding2.SelectUserGroupBinding
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import kotlinx.coroutines.launch

class UserGroupSelectionDialog : BaseActivity2(),
    AlsavelRecyclerView.RecyclerViewListener {
    /**
     * Receives the adapter's selected groups when the action button is pressed; if it is unset,
     * the selection is dropped on dismiss.
     */
    var selectionListener: UserGroupsCallback? = null
    lateinit var binding: SelectUserGroupBinding
    /**
     * Last page requested; loadUserGroups returns early when it is asked for this same page again.
     */
    var currentPage: Int = INITIAL_PAGE
    var searchHandler: Handler? = null
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    lateinit var adapter: UserGroupAdapter
    var userUuid: String? = null
    val pageSize = 20
    var searchQuery : String = ""

    // Posted with a delay while the search text changes, then reloads the first page
    val searchRunnable: Runnable = Runnable {
        currentPage = INITIAL_PAGE
        loadUserGroups(1, searchQuery)
    }

    interface UserGroupsCallback {
        fun onUserGroupsSelected(updatedUserGroups: ArrayList<UserGroup>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val args = this.getArguments()
        var selectedUserGroups = if (args != null) args.getStringArrayList("INTENT_SELECTED_USER_GROUPS") else null
        userUuid = if (args != null) args.getString("INTENT_USER_UUID") else null
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_select_user_groups,container,false)
        val userGroupSelectionViewModel = ViewModelProvider(this).get<SelectUserGroupViewModel>(
            SelectUserGroupViewModel::class.java
        )
        // Missing arguments leave the view model with an empty selection instead of null.
        userGroupSelectionViewModel.selectedIds = selectedUserGroups ?: ArrayList()
        userGroupSelectionViewModel.toastEvent.observe(
            this.getViewLifecycleOwner()
        ) { event ->
            val message: String? = event.consume()
            // The dialog is shown only for a non-empty message, and only while the fragment still
            // has a context.
            if (message != null && this@UserGroupSelectionDialog.context != null && !TextUtils.isEmpty(
                    message
                )
            ) {
                PolicyManager.showErrorDialog(
                    this@UserGroupSelectionDialog.requireContext(),
                    message
                )
            }
        }
        userGroupSelectionViewModel.errorEvent.observe(
            this.getViewLifecycleOwner()
        ) { event ->
            val message: String? = event.consume()
            if (message != null && this@UserGroupSelectionDialog.context != null) {
                // Only NoInternet and NoUserGroup get their own icon and texts; NoResponse and any
                // other message fall into the generic error state, with the raw message as the
                // detail.
                when (message) {
                    "NoInternet" -> AlsavelEmptyStateView.setError(
                        binding.emptyStateView,
                        R.drawable.ic_no_internet,
                        R.string.no_internet_connection_title,
                        requireContext().getString(R.string.no_internet_connection_detail)
                    )

                    "NoUserGroup" -> AlsavelEmptyStateView.setError(
                        binding.emptyStateView,
                        R.drawable.ic_no_list,
                        R.string.txt_user_grp_not_found,
                        requireContext().getString(R.string.txt_no_user_groups_are_available)
                    )

                    "NoResponse" -> AlsavelEmptyStateView.setError(
                        binding.emptyStateView,
                        R.drawable.ic_something_wrong,
                        R.string.something_went_wrong_title,
                        message
                    )

                    else -> AlsavelEmptyStateView.setError(
                        binding.emptyStateView,
                        R.drawable.ic_something_wrong,
                        R.string.something_went_wrong_title,
                        message
                    )
                }
            }
        }
        binding.setViewModel(userGroupSelectionViewModel)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(getViewLifecycleOwner())
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.toolbar.setTitle(requireContext().getString(R.string.txt_select_user_groups))

        adapter = UserGroupAdapter()
        binding.groupList.setAdapter(adapter)

        val recyclerView: RecyclerView = binding.groupList.getRecyclerView()
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                ContextCompat.getColor(requireContext(), R.color.dividerColor),
                requireContext().getResources().getDimension(R.dimen.dp20)
            )
        )

        // currentPage still holds INITIAL_PAGE here, so this first request for page 1 is not
        // treated as a repeat.
        loadUserGroups(
            1,
            ""
        )
        binding.toolbar.inflateMenu(R.menu.search_menu)
        val searchItem: MenuItem? = binding.toolbar.getMenu().findItem(R.id.action_search)
        searchMenuItem = searchItem
        searchView = searchItem!!.getActionView() as SearchView
        searchView!!.setQueryHint(getString(R.string.search_hint))
        searchView!!.setInputType(InputType.TYPE_CLASS_TEXT)
        // The handler is created before the query listener is attached, so SearchQueryListener
        // finds it non-null and can debounce.
        searchHandler = Handler(Looper.getMainLooper())
        collapseSearchView()
        searchView!!.setOnQueryTextListener(SearchQueryListener(this))
        binding.actionButton.setOnClickListener {
            selectionListener?.onUserGroupsSelected(adapter.getSelectedUserGroupList())
            dismiss()
        }
        binding.groupList.setListener(this)
    }

    override fun onLoadMore() {
        if (binding.viewModel != null) {
            // Loads the next page whenever a user uuid is set; without one, it loads only while
            // the adapter holds fewer items than the view model's pageSize. The page number comes
            // from the item count: 20 items with pageSize 20 give 20 / 20 + 1 = 2, and 45 items
            // give 45 / 20 + 1 = 3.
            if(userUuid != null || adapter.getItemCount() < (binding.viewModel?.pageSize ?: 0)){
                loadUserGroups((adapter.getItemCount() / pageSize) + 1, searchQuery)
                return
            }
        }
        if (binding.viewModel == null) {
            BugfenderLogger.log("SelectUserGroupsDialog", "ViewModel not initialised while attempting to add adapter")
        }

    }

    override fun onRefresh() {
        // Without this reset, a refresh after page 1 was the last request would be skipped by the
        // early return in loadUserGroups.
        currentPage = INITIAL_PAGE
        if(searchQuery.isEmpty()){
            loadUserGroups(1, "")
        }
        else{
            loadUserGroups(1, searchQuery)
        }
    }

    override fun onRetry() {
    }

    override fun onError() {
    }

    fun loadUserGroups(page: Int, searchText: String) {
        // A repeated page ends any pull-to-refresh spinner without sending a second request.
        if (currentPage == page) {
            binding.groupList.refresh = false
            return
        }
        currentPage = page
        val vm = binding.viewModel
        vm ?: return
        // Falls back to an empty string when no last property, location or customer uuid is
        // available.
        val customerUuid = getLastProperty()?.location?.customerUUID ?: ""
        val selectedUserUuid = userUuid
        // A non-empty user uuid selects the unassigned-groups path; a null or empty one selects
        // the all-groups path.
        if (selectedUserUuid != null && !selectedUserUuid.isEmpty()) {
            val pageSize = this.pageSize
            // Page 1 clears the stored search text and marks a first load; once isFirstLoad is
            // false, later pages are refused and the loading flag is cleared.
            if (page == 1) {
                vm.searchText = ""
                vm.isFirstLoad = true
            } else if (vm.isFirstLoad == false) {
                vm.isLoading.value = false
                return
            }
            vm.isLoading.value = true
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(
                    MobileApplication.application
                )
            ) {
                // This is read after the page-1 reset, so the first page always sends an empty
                // previous search text alongside the new one.
                val lastSearchText = vm.searchText
                val callback = UnassignedUserGroupsCallback(vm, page)
                // The request runs in the repository's IO scope; the callback carries the page
                // number, because getUnassignedUserGroups itself receives none.
                vm.userGroupRepository.ioScope.launch {
                    vm.userGroupRepository.getUnassignedUserGroups(
                        customerUuid,
                        selectedUserUuid,
                        searchText,
                        lastSearchText,
                        pageSize,
                        callback
                    )
                }
            } else {
                // Resetting the page after a failed network check lets the same page be requested
                // again later instead of being skipped as a repeat.
                currentPage = INITIAL_PAGE
                vm.showNoInternetError()
            }
        } else {
            vm.isLoading.value = true
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(
                    MobileApplication.application
                )
            ) {
                val callback = AllUserGroupsCallback(vm, page)
                vm.userGroupRepository.ioScope.launch {
                    // Unlike the unassigned path, this request gets the page number directly and
                    // has no first-load gating.
                    vm.userGroupRepository.getAllUserGroups(customerUuid, searchText, page, pageSize, callback)
                }
            } else {
                currentPage = INITIAL_PAGE
                vm.showNoInternetError()
            }
        }
    }

    /**
     * Collapses the search action view, and also the menu item if the search field is still
     * expanded.
     */
    fun collapseSearchView() {
        if (searchView != null) {
            searchView!!.onActionViewCollapsed()
            if (!searchView!!.isIconified()) {
                searchMenuItem?.collapseActionView()
            }
        }
    }


    companion object {
        /**
         * Zero means no page has been requested yet, because every call to loadUserGroups passes a
         * page of 1 or higher.
         */
        const val INITIAL_PAGE: Int = 0
    }

}
