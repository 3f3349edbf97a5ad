/*
 * Shows a paged, searchable list of tenants under a toolbar, and reports failures through an
 * empty-state view or an error dialog. The preselected tenant UUID is read from the host
 * activity's intent in onAttach, can be overridden by fragment arguments, and is handed to
 * TenantSelectionAdapter. Every load goes through fetchTenants, which uses currentPage to avoid
 * requesting the same page twice and launches a FetchTenantsAction on the repository's coroutine
 * scope. SearchQueryListener, the recycler's load-more and refresh callbacks and debounceRunnable
 * all drive fetchTenants through the shared currentPage, searchText and debounceHandler, and
 * results and errors return through view-model LiveData observed in onCreateView.
 */
package fragment.lifecycle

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
import androidx.lifecycle.ViewModelProvider
import app.log.BugfenderLogger
import adapter.TenantSelectionAdapter
import app.databinding2.SelectTenantListBinding as FragmentSelectTenantBinding
import io.alsavel.admin.visitorManagement.selectTenantList.viewModel.SelectTenantListViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.searchView.service.AlsavelSearchService
import io.alsavel.R
import ui.tenantlist.callback.TenantListCallback
import unnamed.ItemDividerDecoration
import app.visitor4.FetchTenantsAction
import kotlinx.coroutines.launch

class SelectTenantFragment : HiltLifecycleFragment(), AlsavelRecyclerView.RecyclerViewListener {
    private lateinit var binding: FragmentSelectTenantBinding
    /**
     * Public so SearchQueryListener can post and cancel debounceRunnable; it stays null until
     * onViewCreated, so earlier `?.` calls do nothing.
     */
    var debounceHandler: Handler? = null
    private var selectedTenantUuid: String? = null
    var tenantSelectListener: FeatureRegistrar? = null

    private lateinit var adapter: TenantSelectionAdapter

    private val tag = "SelectTenantFragment"

    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Last page requested, or DEFAULT_STATE when none; it has to be reset to DEFAULT_STATE before
     * page 1 can be fetched again.
     */
    var currentPage = DEFAULT_STATE
    private val pageSize = 20

    /**
     * Updated by SearchQueryListener on every keystroke and read whenever a page is fetched.
     */
    var searchText = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectedTenantUuid = requireActivity().intent.getStringExtra("SELECTED_TENANT_UUID")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectTenantBinding.inflate(inflater, container, false)

        // Scoped to this fragment, so the view model lives as long as the fragment rather than the
        // activity.
        val viewModel = ViewModelProvider(this).get(SelectTenantListViewModel::class.java)

        /* region ============== Event Observers ================== */
        viewModel.messageEvent.observe(viewLifecycleOwner) { uuidStringEvent ->
            if (uuidStringEvent.consume() != null) {
                val value = uuidStringEvent.value
                // The dialog is shown only while attached and only for a non-empty message.
                if (context != null && !TextUtils.isEmpty(value)) {
                    PolicyManager.showErrorDialog(requireContext(), value!!)
                }
            }
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) { error ->
            if (error.consume() != null) {
                val value = error.value
                // Maps the error name to an icon, a title and optional detail text; NoResponse and
                // unknown names show the raw error string as detail.
                if (context != null) when (value) {
                    AlsavelSearchService.Error.NoHostList.name -> {
                        AlsavelEmptyStateView.setError(
                            binding.emptyStateView,
                            R.drawable.ic_no_user,
                            R.string.txt_no_tenant_available,
                            null
                        )
                    }

                    AlsavelSearchService.Error.NoResponse.name -> {
                        AlsavelEmptyStateView.setError(
                            binding.emptyStateView,
                            R.drawable.ic_something_wrong,
                            R.string.something_went_wrong_title,
                            value
                        )
                    }

                    AlsavelSearchService.Error.NoInternet.name -> {
                        AlsavelEmptyStateView.setError(
                            binding.emptyStateView,
                            R.drawable.ic_no_internet,
                            R.string.no_internet_connection_title,
                            requireContext().getString(R.string.no_internet_connection_detail)
                        )
                    }

                    else -> {
                        AlsavelEmptyStateView.setError(
                            binding.emptyStateView,
                            R.drawable.ic_something_wrong,
                            R.string.something_went_wrong_title,
                            value
                        )
                    }
                }
            }
        }
        /* endregion ================ Event Observers ================== */

        binding.viewModel = viewModel

        // Fragment arguments take precedence; the intent extra read in onAttach is kept when no
        // argument is given.
        selectedTenantUuid = arguments?.getString("SELECTED_TENANT_UUID") ?: selectedTenantUuid

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_back_arrow)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            title = requireContext().getString(R.string.txt_select_tenant)
            inflateMenu(R.menu.search_menu)
            searchMenuItem = menu.findItem(R.id.action_search)
            searchView = searchMenuItem!!.actionView as SearchView
            searchView?.apply {
                queryHint = getString(R.string.search_hint)
                inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        binding.recyclerView.apply {
            setListener(this@SelectTenantFragment)
            // Bound to the main looper, so debounceRunnable runs on the UI thread and can use the
            // binding and the view model.
            debounceHandler = Handler(Looper.getMainLooper())
            this@SelectTenantFragment.adapter = TenantSelectionAdapter(
                selectedTenantUuid, TenantClickListener(this@SelectTenantFragment)
            )
            setAdapter(this@SelectTenantFragment.adapter)
            this@SelectTenantFragment.context?.let { mContext ->
                getRecyclerView().addItemDecoration(
                    ItemDividerDecoration(
                        requireContext(),
                        ContextCompat.getColor(requireContext(), R.color.dividerColor),
                        mContext.resources.getDimension(R.dimen.dp20)
                    )
                )
            }
        }

        searchView?.setOnQueryTextListener(SearchQueryListener(this))
        // Starts with the search field collapsed before the first load.
        collapseSearch()
        // currentPage is still DEFAULT_STATE (0) here, so the request for page 1 passes the guard
        // in fetchTenants.
        fetchTenants(DEFAULT_STATE + 1, searchText) // Load first page initially
    }

    fun fetchTenants(pageNumber: Int, search: String) {
        // Drops repeated requests for a page already asked for, e.g. several onLoadMore calls
        // while page 2 is in flight.
        if (currentPage == pageNumber) return
        // Recorded before the network check; the offline branch resets it, so a page asked for
        // offline can be asked for again.
        currentPage = pageNumber
        binding.viewModel?.apply {
            val context = requireContext()
            val currentLocationUuid = getLocationUuid()
            loadingState.setValue(true)
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(context)) {
                val repository = selectTenantRepository
                val action = FetchTenantsAction(
                    repository, currentLocationUuid, if (search.isEmpty()) null else search,
                    pageNumber, this@SelectTenantFragment.pageSize, TenantListCallback(this, pageNumber)
                )
                // Runs asynchronously, so fetchTenants returns before any result; the outcome
                // reaches the UI through TenantListCallback.
                repository.scope.launch { action.run() }
            } else {
                currentPage = DEFAULT_STATE
                // Clears loadingState and posts the NoInternet error name, which the errorEvent
                // observer turns into the no-internet empty state.
                loadingState.setValue(false)
                loading.setValue(true)
                errorEvent.setValue(ConsumableValue(AlsavelSearchService.Error.NoInternet.name))
            }
        }
    }

    fun collapseSearch() {
        // Does nothing before onViewCreated has created the search view.
        searchView ?: return
        searchView?.onActionViewCollapsed()
        // The menu item is collapsed only when the view did not end up iconified.
        if (searchView?.isIconified != true) searchMenuItem?.collapseActionView()
    }

    override fun onLoadMore() {
        binding.viewModel?.let {
            // Loads more only while the adapter holds fewer items than the view model's pageSize;
            // the page number uses the local pageSize of 20, so with 20 items the request is
            // 20/20+1 = 2, and 25 items also gives page 2 because of integer division.
            if (adapter.itemCount < it.pageSize) {
                fetchTenants(
                    adapter.itemCount / pageSize + 1, searchText
                )
            }
        } ?: BugfenderLogger.log(tag, "ViewModel not initialised while attempting to add adapter")
    }

    override fun onRefresh() {
        // Resetting first lets the fetch of page 1 pass the duplicate-page guard.
        currentPage = DEFAULT_STATE
        fetchTenants(DEFAULT_STATE + 1, searchText)
    }

    override fun onError() {}

    override fun onRetry() {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending debounced search so it cannot call fetchTenants after the fragment is
        // destroyed.
        debounceHandler?.removeCallbacks(debounceRunnable)
    }

    // Restarts paging from the first page with the current search text.
    val debounceRunnable: Runnable = Runnable {
        currentPage = DEFAULT_STATE
        fetchTenants(DEFAULT_STATE + 1, searchText)
    }

    companion object {
        /**
         * Pages are numbered from 1, so 0 means no page has been requested yet.
         */
        const val DEFAULT_STATE = 0
    }
}
