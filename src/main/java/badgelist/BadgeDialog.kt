/*
 * Shows a full-screen dialog that lists badge types for one customer, ten at a time, and hands the
 * picked one back to the hosting activity. Three view model events drive the screen: errors fill
 * the empty-state view, a forbidden message opens the policy dialog, and a selected badge is sent
 * back as JSON before the dialog closes. Load-more, refresh and search all go through loadBadges,
 * where currentPage blocks repeat requests for the same page; callers set it to 0 to reload page
 * 1. Search text is kept in searchQuery and applied after a pause through searchHandler and
 * searchRunnable.
 */
package badgelist

import app.badges2.BadgeAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import app.databinding2.ListScreenBinding
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue as ConsumableEvent
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import app.log.BugfenderLogger
import app.badge.model.BadgeTypeListResponse.BadgeType as BadgeItem
import androidx.databinding.DataBindingUtil
import app.tasks.LiveDataUtils
import app.badge.BadgeListViewModel
import app.badge.BadgeTypeCallback

class BadgeDialog(val searchViewTitle: String,
                  val selectedBadgeUUID: String,
                  val customerUUID: String
) : DialogFragment(), AlsavelRecyclerView.RecyclerViewListener {
    // The framework recreates the dialog (after a rotation) through this; without its arguments it closes itself.
    constructor() : this("", "", "")
    var searchMenuItem: MenuItem? = null
    var searchView: SearchView? = null
    lateinit var adapter: BadgeAdapter
    lateinit var fragmentBadgeListBinding: ListScreenBinding
    /**
     * Page last requested; 0 means none, so any page passes the repeat check in loadBadges.
     */
    var currentPage = 0
    /**
     * Serves both as the request size and as the divisor that turns the adapter's item count into
     * the next page number.
     */
    val pageSize = 10
    /**
     * Main-thread handler that delays searchRunnable; while it is null, before onViewCreated,
     * SearchQueryListener schedules no delayed search.
     */
    var searchHandler: Handler? = null
    /**
     * Latest search text, which load-more and refresh reuse so later pages keep the same filter.
     */
    var searchQuery = ""

    companion object {
        /**
         * Requests use FIRST_PAGE_INDEX + 1, so pages are numbered from 1.
         */
        const val FIRST_PAGE_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentBadgeListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_badge_list, container, false)
        val viewModel = ViewModelProvider(this).get(BadgeListViewModel::class.java)
        viewModel.errorEvent.observe(
            viewLifecycleOwner
        ) { message: ConsumableEvent<String> ->
            if (message.consume() != null) {
                val errorMessage = message.value
                if (context != null) {
                    // NoResponse and unknown messages share the generic screen with the message as
                    // detail; NoBadgeList shows no detail, and NoInternet uses a fixed detail
                    // string.
                    when (errorMessage) {
                        "NoResponse" -> {
                            AlsavelEmptyStateView.setError(fragmentBadgeListBinding.emptyState, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, errorMessage)
                        }
                        "NoBadgeList" -> {
                            AlsavelEmptyStateView.setError(fragmentBadgeListBinding.emptyState, R.drawable.ic_no_log, R.string.no_badge_type_title, null)
                        }
                        "NoInternet" -> {
                            AlsavelEmptyStateView.setError(fragmentBadgeListBinding.emptyState,
                                    R.drawable.ic_no_internet, R.string.no_internet_connection_title, requireContext().getString(R.string.no_internet_connection_detail))
                        }
                        else -> {
                            AlsavelEmptyStateView.setError(fragmentBadgeListBinding.emptyState,
                                    R.drawable.ic_something_wrong, R.string.something_went_wrong_title, errorMessage)
                        }
                    }
                }
            }
        }
        viewModel.selectedBadgeEvent.observe(
            viewLifecycleOwner
        ) { event: ConsumableEvent<BadgeItem> ->
            if (event.consume() != null) {
                val selectedBadge = event.value
                // A badge without a uuid is ignored and the dialog stays open.
                if (!selectedBadge?.uuid.isNullOrEmpty()) {
                    clearSearchView()
                    val bundle = Bundle()
                    // The whole badge is serialized, even though the key names only its uuid.
                    bundle.putString("selected_badge_type_uuid", Gson().toJson(selectedBadge))
                    AppUtils.SystemUtils.sendFragmentResult(requireActivity(), "change_badge_type_request", bundle)
                    dismiss()
                }
            }
        }
        viewModel.forbiddenEvent.observe(
            viewLifecycleOwner
        ) { event: ConsumableEvent<String> ->
            if (event.consume() != null) {
                val forbiddenMessage = event.value
                // A null or empty message opens nothing, which is why the non-null assertion below
                // holds.
                if (context != null && !TextUtils.isEmpty(forbiddenMessage)) {
                    PolicyManager.showErrorDialog(requireContext(), forbiddenMessage!!)
                }
            }
        }
        fragmentBadgeListBinding.viewModel = viewModel
        setHasOptionsMenu(true)
        return fragmentBadgeListBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBadgeListBinding.lifecycleOwner = viewLifecycleOwner
        // A saved state means the dialog is being restored; it closes before any listener is set
        // or request is sent.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        //Search Initialization
        fragmentBadgeListBinding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        fragmentBadgeListBinding.toolbar.setNavigationOnClickListener {
            clearSearchView()
            dismiss()
        }
        fragmentBadgeListBinding.toolbar.setTitle(searchViewTitle)
        fragmentBadgeListBinding.toolbar.inflateMenu(R.menu.search_menu)
        val menu = fragmentBadgeListBinding.toolbar.menu
        searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem!!.getActionView() as SearchView
        if (searchView != null) searchView!!.setQueryHint(getString(R.string.search_hint))
        searchView?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        fragmentBadgeListBinding.recyclerView.setListener(this)
        searchHandler = Handler(Looper.getMainLooper())
        // The first load uses page 1 and an empty query, so the list opens unfiltered.
        loadBadges(1, searchQuery)
        adapter = BadgeAdapter(fragmentBadgeListBinding.viewModel, selectedBadgeUUID)
        fragmentBadgeListBinding.recyclerView.setAdapter(adapter)
        searchView?.setOnQueryTextListener(SearchQueryListener(this))
        // The dialog opens with the search field collapsed.
        clearSearchView()
    }

    /**
     * Requests one page of badge types, filtered by name only when searchedBadgeName is non-empty.
     * Asking again for the page already held in currentPage does nothing. Without a network the
     * request is dropped: currentPage returns to 0 so a later call can retry, loading stops, the
     * no-badges flag is set and a NoInternet error is posted to errorEvent.
     */
    fun loadBadges(page: Int, searchedBadgeName: String) {
        if (currentPage == page || context == null) return
        currentPage = page
        val viewModel = fragmentBadgeListBinding.viewModel
        if (viewModel != null) {
            val context = requireContext()
            viewModel.isLoading.setValue(true)
            if (AppUtils.SystemUtils.isNetworkAvailable(context)) {
                val repository = viewModel.repository
                // An empty search name means no filter
                val badgeName = if (TextUtils.isEmpty(searchedBadgeName)) null else searchedBadgeName
                repository.fetchBadgeTypes(customerUUID, page, pageSize, badgeName,
                        BadgeTypeCallback(viewModel, page))
            } else {
                currentPage = 0
                viewModel.isLoading.setValue(false)
                viewModel.noBadgesFlag.setValue(true)
                LiveDataUtils.postValue("NoInternet", viewModel.errorEvent)
            }
        }
    }

    /**
     * Collapses the search action view. It does nothing until onViewCreated has looked the view
     * up.
     */
    fun clearSearchView() {
        if (searchView == null) return
        searchView!!.onActionViewCollapsed()
        if (!searchView!!.isIconified && searchMenuItem != null) searchMenuItem!!.collapseActionView()
    }

    /**
     * Example: with 20 badges loaded and totalPages 3, 20 < 30, so page 20 / 10 + 1 = 3 is
     * requested. With 30 loaded, nothing more is fetched.
     */
    override fun onLoadMore() {
        val viewModel = fragmentBadgeListBinding.viewModel
        if (viewModel != null) {
            // More is requested only while the loaded count is below what viewModel.totalPages pages hold.
            if (adapter.badges.size < viewModel.totalPages * pageSize) {
                loadBadges((adapter.badges.size / pageSize) + 1, searchQuery)
                return
            }
        }
        // Reached when every page is loaded or when there is no view model; only the missing view
        // model is logged.
        if (fragmentBadgeListBinding.viewModel == null) {
            BugfenderLogger.log("AppLogger", getString(R.string.view_model_not_initialize))
        }
    }

    /**
     * Clearing currentPage lets the repeat check pass, so page 1 reloads with the current search
     * text.
     */
    override fun onRefresh() {
        currentPage = 0
        loadBadges(FIRST_PAGE_INDEX + 1, searchQuery)
    }

    override fun onError() {

    }

    override fun onRetry() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed search so it cannot run after the fragment is destroyed.
        if (searchHandler != null) searchHandler!!.removeCallbacks(searchRunnable)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Works together with the full-screen style from onCreate so the window fills the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    // Runs the search once typing has paused
    val searchRunnable = Runnable {
        // The reset makes page 1 load even when page 1 was the last page requested.
        currentPage = 0
        loadBadges(1, searchQuery)
    }

}
