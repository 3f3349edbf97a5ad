/*
 * Shows a full-screen dialog that lists locations page by page from the activity-scoped
 * SelectLocationViewModel and lets the user narrow them with a toolbar search. onViewCreated wires
 * the toolbar, search view and adapter, then onRefresh asks for page 1 and onLoadMore asks for
 * later pages. Every request goes through loadLocations, which hands the page, query and IDs to
 * the view model's repository. Errors come back as message values that pick the list's empty or
 * error state, and searchText values become toasts. Picking a row sends the result to the activity
 * and closes the dialog.
 */
package selectlocation.ui2

import injection.StringHelpers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import app.databinding2.LocationListBinding2


import app.tasks.LiveDataUtils

import io.alsavel.R
import io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelRecyclerView

import location.LocationListAdapter

import app.location.callback.LocationSearchCallback
import com.google.gson.Gson
import io.alsavel.core.user.model.UserInfo

import app.location4.AddressDetail

import app.log.BugfenderLogger

class LocationFragment(
    val title: String,
    val groupId: String?,
    val customerUUID: String,
    val userUUID: String,
    val callback: AddressDetail?,
) : DialogFragment(), AlsavelRecyclerView.RecyclerViewListener {
    // The framework recreates the dialog (after a rotation) through this; without its arguments it closes itself.
    constructor() : this("", null, "", "", null)

    lateinit var binding: LocationListBinding2
    lateinit var adapter: LocationListAdapter
    /**
     * Last page requested; INITIAL_PAGE (0) means nothing has been requested yet, so the next
     * request for page 1 passes the check in loadLocations.
     */
    var page = INITIAL_PAGE
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    var loadingHelper: ProgressHelper? = null
    /**
     * Main-thread handler created in onViewCreated; while it is null, the query listener's delayed
     * search is skipped.
     */
    var searchHandler: Handler? = null
    /**
     * Rows per request; onLoadMore divides the row count by it to find the next page.
     */
    val pageSize: Int = 10
    /**
     * Text last typed in the search view, set by SearchQueryListener and sent with every fetch,
     * later pages included.
     */
    var queriedString: String = ""

    // Reloads the list with the current query once typing has paused
    val searchRunnable = Runnable {
        onRefresh()
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onError() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is built, so the full-screen theme applies.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LocationListBinding2.inflate(inflater, container, false)
        // Scoping to the activity gives the same view model instance the host uses; the cast
        // throws if the host is not an AppCompatActivity.
        val sharedViewModelStoreOwner = activity as AppCompatActivity
        val allViewModel = ViewModelProvider(sharedViewModelStoreOwner).get(SelectLocationViewModel::class.java)

        // Acts only when consume() returns non-null; the string then picks the list's error state,
        // and any unknown text is shown as the detail of a generic error.
        allViewModel.message.observe(viewLifecycleOwner) { event ->
            if (event.consume() != null) {
                val errorMessage = event.value
                if (context != null && !TextUtils.isEmpty(errorMessage)) {
                    when (errorMessage) {
                        "NoInternet" -> AlsavelRecyclerView.showErrorState(binding.locationList, R.drawable.ic_no_internet,
                            R.string.no_internet_connection_title, requireContext().getString(R.string.no_internet_connection_detail))

                        "NoLocationList" -> {
                            // With no locations at all there is nothing to filter, so the search
                            // action is hidden.
                            searchMenuItem?.isVisible = false
                            AlsavelRecyclerView.showErrorState(binding.locationList, R.drawable.ic_no_location, R.string.no_location_yet,
                                requireContext().getString(R.string.no_access_group_detail_info))
                        }

                        "NoFilterLocationList" ->
                            AlsavelRecyclerView.showErrorState(binding.locationList, R.drawable.ic_no_search, R.string.no_search_result, null)

                        else ->
                            AlsavelRecyclerView.showErrorState(binding.locationList, R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title, errorMessage)
                    }
                }
            }
        }

        // Despite the lambda's name, each non-null value is shown as a long toast, and a failure
        // while showing it is logged instead of thrown.
        allViewModel.searchText.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                val toastContext = requireContext()
                try {
                    Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", errorMessage, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
            }
        }

        // Gives the binding the view model that loadLocations and onLoadMore read through
        // mViewModel; without it, loadLocations does nothing and onLoadMore only logs.
        binding.apply {
            setViewModel(allViewModel)
        }
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        searchView?.apply {
            if (!isIconified) {
                searchMenuItem?.collapseActionView()
            }
        }
        // Drops any pending delayed search so that onRefresh cannot run after the fragment is
        // destroyed.
        searchHandler?.removeCallbacks(searchRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before any setup, so a restored dialog sends no fetch while it closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        if (loadingHelper == null) {
            loadingHelper = ProgressHelper(this.context)
        }
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            locationList.setListener(this@LocationFragment)
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
            this.toolbar.setNavigationOnClickListener { dismiss() }
            toolbar.title = title

            toolbar.inflateMenu(R.menu.search_menu)
            val menu = toolbar.menu
            searchMenuItem = menu.findItem(R.id.action_search)
            // Throws if the menu has no action_search item or if its action view is not a
            // SearchView.
            searchView = searchMenuItem!!.actionView as SearchView

            searchView?.queryHint = getString(R.string.search_hint)
            searchView?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            locationList.setListener(this@LocationFragment)
        }
        searchHandler = Handler(Looper.getMainLooper())

        // Runs before the query listener is attached, so any text change the collapse causes does
        // not schedule a search.
        clearSearch()
        searchView?.setOnQueryTextListener(SearchQueryListener(this))

        //setup recyclerview
        adapter = LocationListAdapter(null, groupId, this)
        binding.locationList.setAdapter(adapter)
        onRefresh()
    }

    fun clearSearch() {
        if (searchView != null) {
            searchView?.run {
                clearFocus()
                if (!isIconified) {
                    searchMenuItem?.collapseActionView()
                }
            }
        }
    }

    fun loadLocations(page_no: Int) {
        // Skips a request for the page already requested, such as a second onLoadMore for page 2
        // while page is 2, and any call made after the fragment is detached.
        if (page != page_no && context != null){
            // Set before the request, so page records what was asked for, not what arrived.
            page = page_no
            binding.mViewModel?.let { model ->
                val requiredContext = requireContext()
                if (AlsavelUtils.SystemUtils.isNetworkAvailable(requiredContext)) {
                    model.loading.setValue(true)
                    // The callback receives the page, the group (an empty string when groupId is
                    // null) and the query as they stand at this moment.
                    model.locationListDialogRepository.fetchLocations(page_no, pageSize, queriedString, customerUUID, userUUID,
                        LocationSearchCallback(model, callback, page_no, groupId.orEmpty(), queriedString, requiredContext))
                } else {
                    // When offline, page goes back to 0 so the next load is not skipped, and the
                    // NoInternet message makes the observer show the no-connection state.
                    page = INITIAL_PAGE
                    model.loading.setValue(false)
                    model.emptyState.setValue(true)
                    LiveDataUtils.postValue("NoInternet", model.message)
                }
            }
        }
    }

    override fun onLoadMore() {
        binding.mViewModel?.let {
            // Loads more only while the adapter holds fewer rows than the view model's pageSize.
            if (adapter.rawLocationList.size < it.pageSize) {
                // Next page from the rows already held: 10 rows with pageSize 10 gives page 2, and
                // 15 rows also gives 2, which loadLocations skips if page 2 was the last request.
                val loadPage = (adapter.rawLocationList.size / pageSize) + 1
                loadLocations(loadPage)
            }
        } ?: BugfenderLogger.log("AlsavelLogger", this.getString(R.string.view_model_not_initialize)
        )
    }

    /**
     * A row was picked: the search is cleared and the choice goes back as the
     * "change_location_request" fragment result (selected_location_details), then the dialog
     * closes.
     */
    fun setSelectedLocation(locationDataModel: UserInfo) {
        val addressDetail = AddressDetail(
            locationDataModel.location.name,
            locationDataModel.location.uuid,
            locationDataModel.location.logo,
            locationDataModel.location.type,
            locationDataModel,
        )
        clearSearch()
        val result = Bundle()
        // The detail travels as a Gson JSON string, so it can be read back with the same
        // AddressDetail class.
        result.putString("selected_location_details", Gson().toJson(addressDetail))
        AlsavelUtils.SystemUtils.sendFragmentResult(requireActivity(), "change_location_request", result)
        dismiss()
    }

    override fun onRefresh() {
        // Resetting to 0 first means the request for page 1 always passes the page check in
        // loadLocations.
        page = INITIAL_PAGE
        loadLocations(page + 1)
    }

    override fun onRetry() {}
}
