/*
 * Shows a full-screen, searchable list of a customer's custom role policies, ten per page, and
 * returns the chosen policy to the opening screen as a fragment result. onCreateView binds the
 * NorriRoViewModel and routes its toast, selection and forbidden events to the empty-state view,
 * the result and an error dialog. onViewCreated then builds the toolbar, search view and list, and
 * asks for page 1. Every fetch goes through loadPage, which is called from onViewCreated,
 * onLoadMore, onRefresh, searchRunnable and SearchQueryListener, and all of these share
 * currentPage and searchText.
 */
package app.customrole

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
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import norriro.NorriRoCallback
import norriro.NorriRoViewModel
import app.databinding2.ToolbarListBinding
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import kotlinx.coroutines.launch
import app.log.BugfenderLogger
import rolepolicy.PolicyAdapter
import app.rolepolicy.NorriRoResponse.PolicyDetail
import application.MobileApplication

class RoleDialog(
    private val title: String,
    private val selectedCustomRoleUUID: String,
    private val customerUUID: String
) : DialogFragment(),
    AlsavelRecyclerView.RecyclerViewListener {

    companion object {
        /**
         * Page numbers sent to the server start at 1, so resetting currentPage to 0 lets the next
         * loadPage(1, ...) pass its same-page check.
         */
        const val FIRST_PAGE = 0

        /**
         * Closes the search bar, packages the selected policy if present, sends the
         * result to the parent and dismisses the dialog.
         */
        private fun sendSelectionResult(dialog: RoleDialog, policy: PolicyDetail?) {
            dialog.collapseSearchView()
            val bundle = Bundle()
            if (policy != null) {
                // The whole policy is stored here as JSON, not just its uuid.
                val json = Gson().toJson(policy)
                bundle.putString("selected_custom_role_policy_uuid", json)
            }
            // When policy is null the bundle is empty, so the parent still gets the request key
            // but no policy.
            AppUtils.sendFragmentResult(dialog.requireActivity(), "change_custom_role_policy_request", bundle)
            dialog.dismiss()
        }
    }

    /**
     * Used both as the request size and as the divisor that turns the adapter's item count into
     * the next page number in onLoadMore.
     */
    private val pageSize = 10

    // Pagination State
    var currentPage: Int = FIRST_PAGE
    /**
     * SearchQueryListener writes this on every keystroke, and the runnable, onLoadMore and
     * onRefresh read it when they run, so paging keeps the active filter.
     */
    var searchText: String = ""

    // UI Components
    private lateinit var binding: ToolbarListBinding
    private lateinit var adapter: PolicyAdapter
    /**
     * Stays null until onViewCreated, which is why collapseSearchView checks it first.
     */
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null

    // Handlers
    var handler: Handler? = null
    // Runs the search once typing has paused
    val searchRunnable = Runnable {
        // The query changed but not the page, so the page is reset as onRefresh does.
        currentPage = FIRST_PAGE
        loadPage(1, searchText)
    }

    // -------------------------------------------------------------------------
    // Lifecycle Methods
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // 1. Bind View
        binding = ToolbarListBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) scopes the view model to this dialog, and binding.setItems below
        // makes it reachable as binding.items in loadPage and onLoadMore.
        val viewModel = ViewModelProvider(this).get(NorriRoViewModel::class.java)

        // 2. Observe error states
        viewModel.toastEvent.observe(viewLifecycleOwner) { event: ConsumableValue<String> ->
            val errorKey = event.consume()
            // A null value is skipped, and the context check keeps requireContext from throwing
            // once the dialog is detached.
            if (errorKey != null && context != null) {
                when (errorKey) {
                    "NoInternet" -> {
                        // The offline branch of loadPage posts this key.
                        val msg = requireContext().getString(R.string.no_internet_connection_detail)
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_no_internet,
                            R.string.no_internet_connection_title,
                            msg
                        )
                    }

                    "NoResponse" -> {
                        // NoResponse, like any unknown key, shows the key text itself as the
                        // message.
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_something_wrong,
                            R.string.something_went_wrong_title,
                            errorKey
                        )
                    }

                    "NoNorriRoList" -> {
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_no_log,
                            R.string.no_roles_tile,
                            null
                        )
                    }

                    else -> {
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_something_wrong,
                            R.string.something_went_wrong_title,
                            errorKey
                        )
                    }
                }
            }
        }

        // 3. Observe Result Selection
        viewModel.selectedRolePolicyEvent.observe(viewLifecycleOwner) { event: ConsumableValue<PolicyDetail>? ->
            event?.let {
                val policy = it.consume()
                if (policy != null && !TextUtils.isEmpty(policy.uuid)) {
                    // Only a policy with a non-empty uuid is sent; a null or blank one is ignored
                    // and the dialog stays open.
                    sendSelectionResult(this, policy)
                }
            } ?: sendSelectionResult(this, null)
        }

        // 4. Observe policy messages
        viewModel.forbiddenEvent.observe(viewLifecycleOwner) { event: ConsumableValue<String> ->
            val message = event.consume()
            if (context != null && !TextUtils.isEmpty(message)) {
                // The double bang holds because TextUtils.isEmpty treats null as empty.
                PolicyManager.showErrorDialog(requireContext(), message!!)
            }
        }

        // 5. Link ViewModel
        binding.setItems(viewModel)

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending debounced search so it cannot call loadPage after the dialog is gone.
        handler?.removeCallbacks(searchRunnable)
    }

    override fun onStart() {
        super.onStart()
        val lVar = dialog
        if (lVar != null) {
            val window = lVar.window
            if (window != null) {
                // This is done in onStart because the dialog's window exists by then.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1. Setup Binding
        binding.lifecycleOwner = viewLifecycleOwner

        // 2. Setup Toolbar
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.toolbar.setTitle(title)
        binding.toolbar.inflateMenu(R.menu.search_menu)

        // 3. Setup Search
        val menu = binding.toolbar.menu
        searchMenuItem = menu.findItem(R.id.action_search)
        // Throws if the inflated menu has no action_search item.
        searchView = searchMenuItem!!.actionView as SearchView

        searchView?.let {
            it.queryHint = getString(R.string.search_hint)
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        // 4. Setup RecyclerView
        binding.recyclerView.setListener(this)
        // Bound to the main looper so searchRunnable runs on the UI thread, where the setValue
        // calls in loadPage are allowed.
        handler = Handler(Looper.getMainLooper())

        // 5. Load first page and setup Adapter
        loadPage(1, searchText)
        adapter = PolicyAdapter(binding.items, selectedCustomRoleUUID)
        binding.recyclerView.setAdapter(adapter)

        // 6. Search Listener
        searchView?.setOnQueryTextListener(SearchQueryListener(this))

        collapseSearchView()
    }

    // -------------------------------------------------------------------------
    // Logic Methods
    // -------------------------------------------------------------------------

    fun loadPage(initialPage: Int, name: String) {
        // Same-page calls are dropped to avoid duplicate requests. currentPage is updated before
        // the request, so a page that failed stays blocked until onRefresh or an emptied search
        // resets it; the offline branch resets it at once.
        if (currentPage == initialPage || context == null) return

        currentPage = initialPage
        binding.items?.let { viewModel ->
            val size = pageSize
            val loading = viewModel.loading
            // setValue must run on the main thread.
            loading.setValue(true)
            if (AppUtils.isNetworkAvailable(MobileApplication.application)) {
                val repository = viewModel.clientHolder.value
                // An empty search name means no filter
                val searchName = if (TextUtils.isEmpty(name)) null else name
                // The callback carries the view model and the page that was asked for.
                val callback = NorriRoCallback(viewModel, initialPage)
                // The fetch runs in the repository's coroutine scope, so loadPage returns before
                // any result is in.
                repository.scope.launch {
                    repository.getCustomRolePolicies(customerUUID, initialPage, size, searchName, callback)
                }
            } else {
                // When offline, the page is reset at once so the same page can be asked for again,
                // the list is marked empty, and NoInternet goes to the toast observer.
                currentPage = FIRST_PAGE
                loading.setValue(false)
                viewModel.noResults.setValue(true)
                LiveDataUtils.postValue("NoInternet", viewModel.toastEvent)
            }
        }
    }

    private fun collapseSearchView() {
        if (searchView == null) return
        // onActionViewCollapsed clears and iconifies the search view; if it is still expanded, the
        // menu item is collapsed too.
        searchView!!.onActionViewCollapsed()
        if (!searchView!!.isIconified) {
            searchMenuItem?.collapseActionView()
        }
    }

    // -------------------------------------------------------------------------
    // RecyclerView Listener
    // -------------------------------------------------------------------------

    override fun onLoadMore() {
        if (binding.items != null) {
            // Compares the adapter's item count with the view model's pageSize value; a null view
            // model value counts as 0, so no more pages are fetched.
            val isMore = adapter.items.size < (binding.items?.pageSize ?: 0)
            if (isMore) {
                // With 10 per page, 20 items give 20 / 10 + 1 = 3. After page 2 returned 5 items,
                // 15 items give 2, which equals currentPage, so loadPage drops the call.
                val page = adapter.items.size / pageSize + 1
                loadPage(page, searchText)
            }
        } else BugfenderLogger.log(
            "AlsavelLogger", getString(R.string.view_model_not_initialize)
        )
    }

    override fun onRefresh() {
        // This equals FIRST_PAGE, so the loadPage(1, ...) that follows passes the same-page check
        // and reloads from the start with the current search text.
        currentPage = 0
        loadPage(1, searchText)
    }

    override fun onError() {}
    override fun onRetry() {}
}
