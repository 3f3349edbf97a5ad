/*
 * Shows a full-screen dialog that lists the user's locations in pages, filters them by a typed
 * query and lets the user pick one. onViewCreated sets up the toolbar, search view, adapter and
 * list, then onRefresh loads page 1. loadLocations asks the activity-shared view model's
 * repository for one page through a LocationListCallback, and the view model's LiveData drives
 * empty and error states, dialogs and toasts. Picking a row calls openSelectedLocation, which
 * stores the choice, restarts geofence monitoring and fetches the policy, and AccessCallback
 * finishes the flow. The search view, handler and searchRunnable are shared with
 * SearchQueryListener, which reloads after typing pauses.
 */
package app.locationlist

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
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.adapters.InflateGsonHelper
import app.tasks.LiveDataUtils
import android.content.Context
import app.property.model.PropertyGeofence
import io.alsavel.core.utils.LocationUtils
import io.alsavel.core.utils.AlsavelRxEventBus
import app.callback5.ResultListener
import app.databinding2.LocationListDialogBinding
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import locationlist2.LocationListCallback
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import androidx.fragment.app.DialogFragment as MeldaNiaController
import location.LocationListAdapter
import unnamed.ItemDividerDecoration

/**
 * listener receives the chosen location; lastLocationUUID is passed to the adapter and to each
 * page callback.
 */
class AccessFragment(
    val listener: ResultListener,
    private val lastLocationUUID: String
) : MeldaNiaController(), AlsavelRecyclerView.RecyclerViewListener {
    lateinit var binding: LocationListDialogBinding
    lateinit var adapter: LocationListAdapter
    /**
     * Holds the last page requested. loadLocations skips a request for this same page, and 0 means
     * no page is held, so page 1 can be fetched again.
     */
    private var page = 0
    /**
     * Holds the search text, set by SearchQueryListener and sent with every page request; an empty
     * string means no filter.
     */
    var queriedString = ""
    val logTag = "LocationListDialogFragment"
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    var searchHandler: Handler? = null
    lateinit var progressDialog: ProgressHelper
    /**
     * Sets the number of items per request; onLoadMore also divides by it to find the next page
     * number.
     */
    private val pageSize = 10
    // Posted with a delay while typing; reloads the list from the first page with the current query.
    val searchRunnable =
        Runnable { onRefresh() }

    /**
     * Creation of dialog fragment.
     * to set dialog style.
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    //to load a layout resource
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LocationListDialogBinding.inflate(
            inflater,
            container,
            false
        )
        // The view model is scoped to the host activity, so it outlives this dialog's view and is
        // shared within that activity.
        val viewModel =
            ViewModelProvider(activity as AppCompatActivity)[LocationListDialogViewModel::class.java]

        // Known error keys map to specific empty states; any other non-empty text becomes the
        // detail of a generic error state. A message is ignored when consume() returns null or the
        // fragment is detached.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { event ->
            val message = event.consume()
            if (message != null) {
                if (context != null && !TextUtils.isEmpty(message)) {
                    when (message) {
                        "NoInternet" -> {
                            AlsavelRecyclerView.showErrorState(
                                binding.recyclerView,
                                R.drawable.ic_no_internet,
                                R.string.no_internet_connection_title,
                                requireContext().getString(R.string.no_internet_connection_detail)
                            )
                        }
                        "NoLocationList" -> {
                            AlsavelRecyclerView.showErrorState(
                                binding.recyclerView,
                                R.drawable.ic_no_location,
                                R.string.no_location_yet,
                                requireContext().getString(R.string.no_access_group_detail_info)
                            )
                        }
                        "NoFilterLocationList" -> {
                            AlsavelRecyclerView.showErrorState(
                                binding.recyclerView,
                                R.drawable.ic_no_search,
                                R.string.no_search_result,
                                null
                            )
                        }
                        else -> {
                            AlsavelRecyclerView.showErrorState(
                                binding.recyclerView,
                                R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title,
                                message
                            )
                        }
                    }
                }
            }
        })
        viewModel.messages.observe(viewLifecycleOwner, Observer {
            val message = it.consume()

            if (message != null) {
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        })

        // A failure to show the toast is caught and logged under the Toaster tag instead of
        // propagating.
        viewModel.searchQuery.observe(viewLifecycleOwner, Observer { message: String? ->
            if (message != null) {
                val context = requireContext()
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: java.lang.Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
            }
        })
        binding.viewModel = viewModel
        setHasOptionsMenu(true)
        return binding.root
    }


    /**
     * Collapses an open search view and drops any queued searchRunnable, so a pending search does
     * not call onRefresh after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (searchView != null) {
            if (!searchView!!.isIconified) {
                if (searchMenuItem != null) {
                    searchMenuItem!!.collapseActionView()
                }
            }
        }
        if (searchHandler != null) {
            searchHandler!!.removeCallbacks(searchRunnable)
        }
    }

    /**
     * The next page number comes from how many items are loaded: with 20 items and pageSize 10, 20
     * / 10 + 1 = 3. Nothing is requested once the list size is no longer below the view model's
     * pageSize.
     */
    override fun onLoadMore() {
        val viewModel = binding.viewModel
        if (viewModel != null) {
            if (adapter.rawLocationList.size < viewModel.pageSize) {
                loadLocations(adapter.rawLocationList.size / pageSize + 1)
            }
        } else {
            BugfenderLogger.log(
                "AlsavelLogger", getString(R.string.view_model_not_initialize)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An existing helper from an earlier view is reused rather than replaced.
        if (!this::progressDialog.isInitialized) {
            progressDialog = ProgressHelper(context)
        }
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.setListener(this)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.toolbar.title = getString(R.string.dialog_select_location)
        binding.toolbar.inflateMenu(R.menu.search_menu)

        searchMenuItem =
            binding.toolbar.menu.findItem(R.id.action_search)//init search bar
        // The search_menu resource must contain action_search with a SearchView action view;
        // otherwise the non-null assertion or the cast throws here.
        searchView = searchMenuItem!!.actionView as SearchView
        searchView?.queryHint = getString(R.string.search_hint)
        searchView?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        binding.recyclerView.setListener(this)
        searchHandler = Handler(Looper.getMainLooper())
        // The dialog starts with the search field unfocused and collapsed.
        clearSearch()
        //search query listener
        searchView?.setOnQueryTextListener(SearchQueryListener(this))
        adapter = LocationListAdapter(
            this,
            lastLocationUUID,
            null
        )
        binding.recyclerView.getRecyclerView().addItemDecoration(
            ItemDividerDecoration(
                requireContext(),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dividerColor
                ),
                resources.getDimension(R.dimen.dp62)
            )
        )
        binding.recyclerView.setAdapter(adapter)
        onRefresh()//start loading locations.
    }

    override fun onRetry() {

    }


    /**
     * Resetting page first lets loadLocations(1) pass its duplicate-page check, for example when
     * page 1 was already loaded.
     */
    override fun onRefresh() {
        page = 0
        loadLocations(1)
    }

    override fun onError() {

    }

    /**
     * Does nothing until onViewCreated sets searchView; after that it drops focus and collapses
     * the search item if it is expanded.
     */
    fun clearSearch() {
        if (searchView == null) {
            return
        }
        searchView!!.clearFocus()
        if (!searchView!!.isIconified) {
            if (searchMenuItem != null) {
                searchMenuItem!!.collapseActionView()
            }
        }
    }


    /**
     * load locations from server
     * @param page int
     */
    fun loadLocations(page: Int) {
        // A repeat call for the page already requested, or any call while detached, does nothing;
        // this keeps onLoadMore from requesting the same page twice.
        if (this.page == page || context == null) return
        this.page = page
        val viewModel = binding.viewModel
        if (viewModel != null) {
            val context = requireContext()
            // The location stored as JSON by saveLastLocation is parsed and passed to the
            // callback; a missing or empty value gives null.
            val lastLocationJson =
                CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null)
            val lastLocation = if (!TextUtils.isEmpty(lastLocationJson))
                InflateGsonHelper.fromJson(UserInfo::class.java, lastLocationJson) as UserInfo
            else null
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(context)) {
                viewModel.loading.setValue(true)
                // The callback receives the same page number and query used for this request.
                viewModel.locationListDialogRepository.fetchLocations(
                    page,
                    pageSize,
                    queriedString,
                    null,
                    null,
                    LocationListCallback(
                        viewModel,
                        page,
                        lastLocationUUID,
                        lastLocation,
                        queriedString,
                        context
                    )
                )
            } else {
                // When offline, page goes back to 0 so the next refresh can request page 1 again,
                // and the NoInternet empty state is posted.
                this.page = 0
                viewModel.loading.setValue(false)
                viewModel.refreshing.setValue(true)
                LiveDataUtils.postValue("NoInternet", viewModel.errorMessage)
            }
        }
    }

    /**
     * A row was picked: the location is saved as the last location (the policy fetch reads it),
     * geofence monitoring restarts with it alone, and its role policies are fetched. AccessCallback
     * saves the result (or the picked location without policy on failure), hands the location to
     * listener and closes the dialog.
     */
    fun openSelectedLocation(selectedLocation: UserInfo) {
        Gson().toJson(selectedLocation)
        saveLastLocation(selectedLocation)
        val context: Context? = context
        // Geofence work needs a context; without one it is skipped and the policy fetch still
        // runs.
        if (context != null) {
            val geofence = PropertyGeofence(
                selectedLocation.location.id, selectedLocation.location.uuid,
                selectedLocation.location.latitude,
                selectedLocation.location.longitude,
                selectedLocation.location.radius,
                selectedLocation.location.name,
            )
            val locations: ArrayList<PropertyGeofence> = ArrayList()
            locations.add(geofence)
            // Store the selected location so geofence monitoring restarts with it
            val jsonLocationsString: String? = LocationUtils.toJson(locations)
            // The new editor is also stored in CryptoPreferenceManager.editor, and the apply block
            // commits that same editor, so the single-entry list replaces whatever
            // jsonLocationsString held.
            CryptoPreferenceManager.sharedPreferences.edit().also {
                CryptoPreferenceManager.editor = it
            }
                .putString("jsonLocationsString", jsonLocationsString)
                .apply { CryptoPreferenceManager.editor?.apply() }
            // The event bus is created on first use before the restart signal is sent.
            if (AlsavelRxEventBus.instance == null) {
                AlsavelRxEventBus.instance = AlsavelRxEventBus()
            }
            AlsavelRxEventBus.instance!!.getStringSubject().onNext("RESTART_GEOFENCE_MONITORING")
        }
        // The progress dialog stays up until AccessCallback dismisses it in one of its outcomes.
        progressDialog.showSafely()
        PolicyManager.fetchLocationPolicy(AccessCallback(this, selectedLocation))
    }

    companion object {
        const val INITIAL_STATE = 0
        /**
         * Stores the whole user info as JSON under last_property_location, which loadLocations
         * reads back, and the location uuid under last_property_location_opened_by_user. A null
         * argument writes nothing, and each call replaces the shared
         * CryptoPreferenceManager.editor with a fresh one.
         */
        fun saveLastLocation(selectedUser: UserInfo?) {
            if (selectedUser != null) {
                CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                CryptoPreferenceManager.editor!!.putString(
                    "last_property_location",
                    Gson().toJson(selectedUser)
                )
                CryptoPreferenceManager.editor!!.putString(
                    "last_property_location_opened_by_user",
                    selectedUser.location.uuid
                )
                CryptoPreferenceManager.editor!!.apply()
            }
        }
    }
}
