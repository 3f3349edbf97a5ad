/*
 * Shows an admin list of a user's locations, built from JSON user detail in the host activity's
 * intent, and turns events from LocationListViewModel into screens, dialogs and activity results.
 * onAttach reads the intent extras, onCreateView binds the layout and wires the observers, and
 * onViewCreated configures the view model, starts loading and attaches the adapter. That order
 * matters because the observers and the adapter read fields set in the earlier steps. Edit and add
 * requests open a detail activity through resultLauncher, and a successful return repopulates the
 * list. The search item's visibility follows whether the view model has items and whether building
 * access mode is on.
 */
package app.location3

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.admin.base.BaseAdminFragment
import app.admin.base.ConfirmDialog
import app.building.model.LocationEntity
import app.databinding2.DeviceListBinding
import app.directory2.UserDetail
import app.location.adapter.LocationListAdapter
import app.locations.LocationListViewModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

/**
 * In building access mode, the title, the handling of delete taps, the adapter mode and search
 * visibility all change.
 */
class LocationListFragment : BaseAdminFragment() {
    private lateinit var adapter: LocationListAdapter

    lateinit var binding: DeviceListBinding
    /**
     * Set from the intent in onAttach and replaced whenever the view model publishes
     * locationResultData. The detail screen is sent its user uuid, role and user locations.
     */
    lateinit var locationList: UserDetailInfo
    private var menu: Menu? = null
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    private var isBuildingAccess = false
    override val TAG = "LocationListFragment"
    /**
     * Registered when the fragment is constructed, since the Activity Result API requires
     * registration before the fragment is created. On RESULT_OK it repopulates from the current
     * locationList; other result codes are ignored.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                binding.viewModel?.populateLocations(propertyName, locationList.data)
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without an attached activity there is no intent to read the extras from.
        if (activity == null) return
        val data = requireActivity().intent
        val json = data.getStringExtra("location_list_data")
        locationList = Gson().fromJson(json, UserDetailInfo::class.java)
        isBuildingAccess = requireActivity().intent.getBooleanExtra("location_building_access", false)
    }

    override fun getToolbarTitle(): String = if (isBuildingAccess) {
        getString(R.string.building_access)
    } else {
        getString(R.string.title_location_lists)
    }

    override fun getToolbarAction(): String = "action_back"

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops items from an earlier inflation piling up when the menu is rebuilt.
        menu.clear()
        inflater.inflate(R.menu.location_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)

        // Kept so updateSearchVisibility can reach the search item; until this runs the menu is
        // null and visibility calls do nothing.
        this.menu = menu
        if (menu.findItem(R.id.action_search) != null) {
            searchMenuItem = menu.findItem(R.id.action_search)
            searchView = searchMenuItem?.actionView as SearchView
            // Visible-password input turns off suggestions for the query
            searchView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        // Each change to the query text filters the view model's locations through
        // SearchQueryListener.
        searchView?.setOnQueryTextListener(SearchQueryListener(this))
        // Runs here because search visibility can only be set once the menu exists.
        updateEmptyState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<DeviceListBinding>(inflater, R.layout.fragment_locations_list, container, false).apply {
            val model = (activity as AppCompatActivity).obtainViewModel(LocationListViewModel::class.java)
            // Edit events carry an index into allLocations; a null from consume() means the event
            // was already taken, so nothing launches.
            model.editIndexEvent.observe(viewLifecycleOwner) { event ->
                val index = event.consume() ?: return@observe
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                intent.putExtra("edit_location_index", index)
                intent.putExtra("location_user_uuid", locationList.data.uuid)
                // The allLocations row at that index is sent as JSON alongside its index.
                val buildingItem = Gson().toJson(model.allLocations[index])
                intent.putExtra("added_location_data", buildingItem)
                intent.putExtra("fragment_type", 1001003L)
                intent.putExtra("location_building_access", isBuildingAccess)
                // Edit permission is the policy check on the access level resolved from
                // propertyName, the user's locations and the role.
                intent.putExtra("is_edit_user_role", PolicyManager.hasAccessLevel(
                    UserDetail.resolveAccessLevel(
                        propertyName,
                        locationList.data.userLocations, locationList.data.role
                    )))
                intent.putExtra("location_screen_type", "edit_location")
                resultLauncher.launch(intent)
            }

            model.isSaving.observe(viewLifecycleOwner) {
                if (it) {
                    // A new location goes at the end: with 3 items the add index is 3, and with no
                    // data it is 0.
                    val index = binding.viewModel?.locationData?.items?.size ?: 0
                    launchAddLocation(index)
                }
            }

            model.deleteIndexEvent.observe(viewLifecycleOwner) { event ->
                val index = event.consume() ?: return@observe
                // In building access mode a request's settings edit its building access groups; the
                // close mark of a request the user cancelled removes the location.
                if (index >= 0 && isBuildingAccess && !model.filteredLocations.value!![index].syncStatus.equals(getString(R.string.user_cancelled), true)) {
                    // Maps the filtered row back to its position in allLocations, because edit
                    // events index allLocations.
                    model.editIndexEvent.value = ConsumableValue(model.allLocations.indexOf(model.filteredLocations.value!![index]))
                } else if (index >= 0) {
                    val item = model.filteredLocations.value!![index]
                    // Deletion waits for the user to confirm; the listener receives the row's
                    // item.
                    ConfirmDialog(requireContext(), LocationDetailsClickListener(this@LocationListFragment, item),
                        getString(R.string.alert_message_delete_location_user), getString(R.string.yes), getString(R.string.no)).show()
                }
            }

            model.selectedLocationEvent.observe(viewLifecycleOwner) { event ->
                event.consume()?.let {
                    // LocationItem carries no status, so no removal is reported.
                    finishWithResult(false)
                }
            }

            model.statusEvent.observe(viewLifecycleOwner, Observer {
                val position = it.consume()
                if (position != null) {
                    // The list is sorted by name: the request is the row's user location in the response.
                    model.sendBuildingStatus(locationList.data.userLocations!!.indexOfFirst { location -> location.uuid == model.filteredLocations.value!![position].userLocationUuid }, locationList, propertyName)
                }
            })

            model.errorMessage.observe(viewLifecycleOwner) { message ->
                message?.let {
                    // Null and empty messages are skipped.
                    if (!TextUtils.isEmpty(it)) {
                        ViewUtils.showMessage(requireContext(), it)
                    }
                }
            }

            model.loadingFlag.observe(viewLifecycleOwner) { isLoading ->
                isLoading?.let { enabledEvent ->
                    showProgress(enabledEvent)
                }
            }

            model.errorEvent.observe(viewLifecycleOwner) { event ->
                if (event.consume() != null) {
                    val error = event.value
                    // requireContext would throw once the fragment is detached, so the dialog
                    // shows only while a context exists.
                    if (context != null && !TextUtils.isEmpty(error)) {
                        PolicyManager.showErrorDialog(requireContext(), error)
                    }
                }
            }

            // Stores the customer's mapped locations as JSON under "MyMappedLocation List
            // <customer uuid>". This is the same key pattern updateEmptyState reads, and search
            // visibility is refreshed afterwards.
            model.customerLocationEvent.observe(viewLifecycleOwner) {
                val consume = it.consume() ?: return@observe
                val uuid = binding.viewModel?.customerUUIDLiveData?.value
                val key = "MyMappedLocation List $uuid"
                val location = Gson().toJson(consume)
                val editor = CryptoPreferenceManager.sharedPreferences.edit()
                // The editor is also kept on CryptoPreferenceManager, and apply goes through that
                // field.
                CryptoPreferenceManager.editor = editor
                editor.putString(key, location)
                CryptoPreferenceManager.editor?.apply()
                updateEmptyState()
                // isActive is set from isAdded in onViewCreated. When it holds, rows are rebuilt
                // from the view model's own user detail, not from locationList.
                if (model.isActive) {
                    val userData = binding.viewModel?.userDetailData?.value
                    if (userData != null) {
                        val role = propertyName
                        model.populateLocations(role, userData)
                    }
                }
            }

            model.locationResultData.observe(viewLifecycleOwner) {
                // Later edit and add launches, and the refresh after a result, use this newest
                // response.
                locationList = it
            }
            model.loaded.observe(viewLifecycleOwner) {
                if (it == true) {
                    updateEmptyState()
                }
            }
            viewModel = model
            binding = this
            // Opting into the options menu is what leads to onCreateOptionsMenu being called.
            setHasOptionsMenu(true)
        }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation ends the activity with a refresh result marked as not removed.
            android.R.id.home -> {
                finishWithResult(false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        EventManager.screenView("Location List")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this.viewLifecycleOwner
        // Filters come from string resources. The building name is the last property location's,
        // or empty when there is none.
        binding.viewModel?.apply {
            filterBuilding = requireContext().getString(R.string.unit)
            accessGroupFilter = requireContext().getString(R.string.elevator)
            buildingName = loadLastPropertyLocation()?.location?.building?.name ?: ""
            buildingAccess = this@LocationListFragment.isBuildingAccess
            hasAccessFilter = isLastPropertyFeatureOn
            isActive = isAdded
            val propertyUuid = propertyName
            val customerUuid = getLastPropertyUuid()
            val locationType = locationList.data
            // Both loads start here from the intent's user data, keyed by the last property uuid
            // and by propertyName.
            getMyLocation(customerUuid, locationType)
            populateLocations(propertyUuid, locationType)
        }
        val model = binding.viewModel
        if (model != null) {
            // The adapter is attached only when a view model exists; otherwise the list has no
            // adapter and the missing model is logged.
            adapter = LocationListAdapter(isBuildingAccess, model)
            binding.listView.adapter = adapter
        } else {
            BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
        }
        // A search view that is still expanded is collapsed, and its menu item is closed if it is
        // not iconified.
        if (searchView != null) {
            searchView!!.onActionViewCollapsed()
            if (!searchView!!.isIconified) {
                searchMenuItem?.collapseActionView()
            }
        }
    }

    /**
     * Outside building access mode, reads the cached mapped locations for the last property. A
     * missing, empty or "{}" value, or any parse error, gives an empty list. Either way the search
     * item ends up hidden exactly when the view model has no items.
     */
    private fun updateEmptyState() {
        var buildingList: List<UserInfo>
        if (!isBuildingAccess) {
            val propertyUuid = getLastPropertyUuid()
            val uniqueKey = "List $propertyUuid"
            val key = "MyMappedLocation $uniqueKey"
            buildingList = try {
                val encryptedPreferences = CryptoPreferenceManager.sharedPreferences
                val json = encryptedPreferences.getString(key, "")!!
                if (TextUtils.isEmpty(json) || json == "{}") {
                    ArrayList()
                } else {
                    Gson().fromJson(json, LocationEntity::class.java).data
                }
            } catch (e: Exception) {
                val message = "getMyLocationList : onException -> ${
                    runCatching {
                        Log.getStackTraceString(e)
                    }.getOrDefault("")
                }"
                BugfenderLogger.logRemote(TAG, message)
                ArrayList()
            }
        } else {
            buildingList = arrayListOf()
        }

        if (buildingList.isNotEmpty()) {
            updateSearchVisibility(binding.viewModel?.locationData?.items.isNullOrEmpty())
            return
        }

        val items = binding.viewModel?.locationData?.items
        if (items.isNullOrEmpty()) {
            updateSearchVisibility(true)
        } else {
            updateSearchVisibility(false)
        }
    }

    /**
     * The result extras tell the caller to refresh and whether a user location was removed; the
     * host activity is then finished.
     */
    fun finishWithResult(isRemoved: Boolean) {
        val result = Intent()
        result.putExtra("refresh_location_info", true)
        result.putExtra("user_location_removed", isRemoved)
        requireActivity().setResult(RESULT_OK, result)
        requireActivity().finish()
    }

    /**
     * Unlike edit, this sends the whole locationData as JSON with the add index, and building
     * access is always false.
     */
    private fun launchAddLocation(index: Int) {
        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
        intent.putExtra("add_location_index", index)
        intent.putExtra("location_user_uuid", locationList.data.uuid)
        val data = Gson().toJson(binding.viewModel?.locationData)
        intent.putExtra("added_location_data", data)
        intent.putExtra("fragment_type", 1001003L)
        intent.putExtra("location_building_access", false)
        intent.putExtra(
            "is_edit_user_role", PolicyManager.hasAccessLevel(
                UserDetail.resolveAccessLevel(
                    propertyName,
                    locationList.data.userLocations, locationList.data.role
                )
            )
        )
        intent.putExtra("location_screen_type", "edit_location")
        resultLauncher.launch(intent)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // The search action is hidden when the list is empty or in building access mode
    private fun updateSearchVisibility(isVisible: Boolean) {
        // Does nothing until onCreateOptionsMenu has stored the menu.
        menu?.let {
            val searchItem = it.findItem(R.id.action_search)
            // The argument is true for an empty list. For example, false outside building access
            // makes the item visible.
            searchItem?.isVisible = !isVisible && !isBuildingAccess
        }
    }

}
