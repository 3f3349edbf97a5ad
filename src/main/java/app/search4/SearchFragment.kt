/*
 * Runs a full-screen dialog that searches a server-side host list page by page and returns the
 * chosen host to whoever opened it. onCreateView binds a SearchViewModel and turns its error
 * events into dialogs or empty-state messages. onViewCreated wires the toolbar search, the
 * recycler and a main-looper Handler, then requests page 1. Typing (through SearchQueryListener),
 * refresh and scrolling to the end all go through loadPage, which tracks currentPage, asks
 * jobProvider for pageCount items and hands the reply to SearchResponseCallback. Tapping a row
 * calls selected, which posts the host as JSON and dismisses.
 */
package app.search4

import app.tasks.LiveDataUtils as ProviderUtils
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
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.databinding3.ListBinding as LayoutSearchViewComponentBinding
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import app.log.BugfenderLogger
import search.SearchResultAdapter
import search.model.HostListResponse
import search2.SearchResponseCallback
import search2.SearchViewModel
import unnamed.ItemDividerDecoration as DividerDecoration

class SearchFragment(
        private val searchViewTitle: String,
        private val customerUUID: String,
        private val locationUUID: String,
        private val selectedUUID: String,
        private val extraFilter: String?,
) : DialogFragment(),
        AlsavelRecyclerView.RecyclerViewListener {
    private lateinit var adapter: SearchResultAdapter
    private lateinit var binding: LayoutSearchViewComponentBinding
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null

    /**
     * Last page index requested; INITIAL_PAGE_INDEX (0) means nothing is pending, so any page
     * number passes loadPage's repeat check.
     */
    var currentPage = INITIAL_PAGE_INDEX
    /**
     * Items per request; onLoadMore also divides by it to work out the next page number.
     */
    private val pageCount = 10
    /**
     * Created in onViewCreated on the main looper; used to post and cancel searchRunnable for
     * debounced searches.
     */
    var handler: Handler? = null
    var searchQuery: String = ""

    /**
     * Resetting to 0 before asking for page 1 forces a new fetch even when page 1 was the last
     * page requested, since loadPage ignores a page equal to currentPage.
     */
    val searchRunnable = Runnable {
        currentPage = INITIAL_PAGE_INDEX
        loadPage(currentPage.plus(1), searchQuery)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSearchViewComponentBinding.inflate(inflater, container, false)
        val fragmentViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // A null from consume() or an empty message ends handling; a detached fragment shows
        // nothing, since requireContext would throw.
        fragmentViewModel.errorEvent.observe(viewLifecycleOwner) error@{ errorMessage ->
            val message = errorMessage.consume() ?: return@error
            if (context == null || TextUtils.isEmpty(message)) return@error
            PolicyManager.showErrorDialog(requireContext(), message)
        }

        fragmentViewModel.hostListError.observe(viewLifecycleOwner) error@{ errorMessage ->
            val errorListMessage = errorMessage.consume() ?: return@error
            if (context == null) return@error
            // NoResponse and unknown codes show the code string itself as detail, NoInternet shows
            // the localized detail text and NoHostList shows none.
            when (errorListMessage) {
                "NoResponse" ->
                    AlsavelEmptyStateView.setError(binding.emptyState, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, errorListMessage)
                "NoInternet" ->
                    AlsavelEmptyStateView.setError(binding.emptyState, R.drawable.ic_no_internet, R.string.no_internet_connection_title, requireContext().getString(R.string.no_internet_connection_detail))
                "NoHostList" ->
                    AlsavelEmptyStateView.setError(binding.emptyState, R.drawable.ic_no_user, R.string.no_host_title, null)
                else ->
                    AlsavelEmptyStateView.setError(binding.emptyState, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, errorListMessage)
            }
        }
        binding.viewModel = fragmentViewModel
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending debounced search so it cannot call loadPage after the fragment is
        // gone.
        handler?.removeCallbacks(searchRunnable)
    }

    override fun onLoadMore() {
        // Loads more only while the adapter holds fewer rows than viewModel.pageSize. Elvis binds
        // tighter than <, so a null pageSize compares against 0. Example: 20 rows with pageCount
        // 10 gives page 20 / 10 + 1 = 3.
        if (binding.viewModel != null && adapter.searchList.size < binding.viewModel?.pageSize ?: 0) {
            loadPage((adapter.searchList.size / pageCount) + 1, searchQuery)
        } else if (binding.viewModel == null)
            BugfenderLogger.log("ExampleLogger", getString(R.string.view_model_not_initialize))
    }

    override fun onError() {
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onRetry() {
    }

    override fun onRefresh() {
        currentPage = INITIAL_PAGE_INDEX
        loadPage(currentPage.plus(1), searchQuery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.toolbar.setTitle(searchViewTitle)
        binding.toolbar.inflateMenu(R.menu.search_menu)
        val menu = binding.toolbar.menu
        searchMenuItem = menu.findItem(R.id.action_search)
        // The search_menu resource must contain action_search with a SearchView action view, or
        // the !! or the cast throws here.
        searchView = searchMenuItem!!.actionView as SearchView
        searchView?.queryHint = getString(R.string.search_hint)
        searchView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        // This must be set before the first loadPage below, because loadPage takes its context
        // from alsavelSearchView.
        binding.viewModel?.alsavelSearchView = this@SearchFragment
        binding.recyclerView.setListener(this@SearchFragment)

        handler = Handler(Looper.getMainLooper())
        // First fetch, with an empty query; currentPage is still 0, so page 1 goes through.
        loadPage(1, searchQuery)
        adapter = SearchResultAdapter(this@SearchFragment, selectedUUID)
        context?.let {
            binding.recyclerView.getRecyclerView().addItemDecoration(DividerDecoration(requireContext(), ContextCompat.getColor(requireContext(), R.color.dividerColor), it.resources.getDimension(R.dimen.dp62)))
        }
        binding.recyclerView.setAdapter(adapter)
        // The listener uses handler and searchRunnable, so it is attached only after handler
        // exists.
        searchView!!.setOnQueryTextListener(SearchQueryListener(this))

        collapseSearchView()
    }

    /**
     * Hands the chosen host to the screen that opened the search (request key
     * "change_host_request", the host as JSON under "selected_host_model_info") and closes.
     */
    fun selected(item: HostListResponse.HostData) {
        collapseSearchView()
        val bundle = Bundle().apply { putString("selected_host_model_info", Gson().toJson(item)) }
        AppUtils.sendFragmentResult(requireActivity(), "change_host_request", bundle)
        dismiss()
    }

    fun collapseSearchView() {
        // Does nothing until onViewCreated has found the search view.
        val searchView = this.searchView ?: return
        searchView.onActionViewCollapsed()
        if (!searchView.isIconified()) {
            searchMenuItem?.collapseActionView()
        }
    }

    fun loadPage(startIndex: Int, searchedHostName: String) {
        // A second request for the page already asked for does nothing until something resets
        // currentPage.
        if (currentPage == startIndex) {
            return
        }
        currentPage = startIndex

        val viewModel = binding.viewModel ?: return
        viewModel.loading.setValue(true)
        // The context comes from the fragment stored in alsavelSearchView, so this throws if that
        // fragment is detached.
        val context = viewModel.alsavelSearchView.requireContext()
        val cUUID = customerUUID
        val lUUID = locationUUID
        val eFilter = extraFilter
        if (AppUtils.isNetworkAvailable(context)) {
            // Page index and page size are sent as strings; the callback also receives the view
            // model and startIndex.
            viewModel.jobProvider.value.fetch(cUUID, lUUID, eFilter, startIndex.toString(), pageCount.toString(), searchedHostName, SearchResponseCallback(viewModel, startIndex))
        } else {
            // When offline, currentPage is reset so that a retry of the same page is not skipped;
            // loading stops and NoInternet is shown through hostListError.
            currentPage = INITIAL_PAGE_INDEX
            viewModel.loading.setValue(false)
            viewModel.emptyState.setValue(true)
            ProviderUtils.postValue("NoInternet", viewModel.hostListError)
        }
    }

    companion object {
        const val INITIAL_PAGE_INDEX = 0
    }
}
