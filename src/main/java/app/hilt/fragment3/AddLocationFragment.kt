/*
 * Drives a form that adds or edits one location of a user. onAttach reads the intent extras into
 * locationData and selectedLocation. onCreateView ties LocationViewModel's streams to the access,
 * building access, floor group and unit pickers, and onViewCreated asks the view model for an
 * edited row's option lists. Picks from the location picker and the role dialog arrive as fragment
 * results and update the fields that saveLocation later reads. saveLocation checks the shown text
 * and copies it into a BadgeSelector.LocationItem, then either returns locationData as JSON or
 * launches one of three repository jobs.
 */
package app.hilt.fragment3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.adapters.Utilities
import app.building.BadgeSelector
import app.building.LocationRequest2
import app.building.Tenant
import app.customrole.RoleDialog
import app.databinding2.UserLocationFormBinding
import app.location4.AddressDetail
import app.locationsync.BuildingLocationFetch
import app.locationsync.SubmitLocationPlanJob
import app.locationsync.UserLocationBatch
import app.log.BugfenderLogger
import app.rolepolicy.NorriRoResponse
import addlocation.LocationTenantCallback
import fragment.lifecycle.SelectTenantFragment as TenantSelectionFragment
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner
import app.model.UserDetailInfo
import kotlinx.coroutines.launch
import location.callback.AccessCheckCallback
import location.callback.UpdateBuildingAccessCallback
import location.callback.UpdateLocationDetailsCallback
import selectlocation.ui2.LocationFragment

/**
 * Adds a location to a user, or edits one of the user's locations (DA 1001003). The location list
 * (or the add-user screen) hands over its rows as "added_location_data" (a BadgeSelector, or the
 * one row being edited) with the index of the new or edited row. With location_screen_type
 * "edit_location" the row is saved at once (added, building access updated, or updated);
 * otherwise the rows go back to the caller as "added_location_data".
 */
class AddLocationFragment : HiltFragment() {

    /**
     * Set in onCreateView, so no method that reads it may run before the view is inflated.
     */
    lateinit var binding: UserLocationFormBinding
    override val TAG = "AddLocationFragment"
    /**
     * The tag Utilities.logWithTag gets when opening the location picker fails.
     */
    val logTag: String
        get() = TAG

    /**
     * The rows that go back to the caller as JSON. In the edit branch of onAttach it holds only
     * the edited row.
     */
    var locationData: BadgeSelector? = null
    /**
     * The row the form writes into. It stays null for a new location until saveLocation creates it
     * and appends it to locationData.
     */
    var selectedLocation: BadgeSelector.LocationItem? = null
    /**
     * Index into locationData.items of the row that saveLocation sends to the server in
     * edit_location mode.
     */
    var addLocationIndex = 0
    /**
     * Only edit_location makes saveLocation call the server. Any other value, the empty default
     * included, returns the rows to the caller.
     */
    var screenType = ""
    /**
     * Makes a building access group required, and sends a save that is not an add to the building
     * access update.
     */
    var isBuildingAccess = false
    var userUuid = ""
    // the uuid of the role picked for the location (the role dialog's selection)
    var locationName = ""
    var isRestricted = false
    /**
     * COMMUNITY, in any case, turns the tenant field into the unit spinner.
     */
    var locationType = ""
    /**
     * Compared with a new pick, ignoring case, to decide whether the fields tied to the old
     * location are cleared.
     */
    var locationId: String? = null
    // the uuid of the picked tenant, for a location that is not a community
    var locationKey: String? = null
    /**
     * The last pick from the location picker, handed back to LocationFragment when the picker
     * opens again.
     */
    var addressDetail: AddressDetail? = null
    /**
     * The tenants of the chosen location. For a community, the unit spinner's position indexes
     * into this list.
     */
    var units: List<Tenant> = ArrayList()
    /**
     * Kept so saveLocation can turn the floor group spinner's position into a uuid.
     */
    var elevatorAccessItems: List<app.building.FloorGroupResponse.FloorGroupData>? = null
    /**
     * Each picker's ids and BooleanArray are replaced together through fillMultiSpinner's
     * onChange.
     */
    var selectedAccessGroupUuids = ArrayList<String>()
    var accessGroupSelected = BooleanArray(0)
    /**
     * Elevator access group uuids, stored as the row's elevatorAccessUuids when elevator access is
     * on.
     */
    var selectedFloorGroups = ArrayList<String>()
    var elevatorAccessSelected = BooleanArray(0)
    var selectedBuildingAccessUuids = ArrayList<String>()
    var buildingAccessSelected = BooleanArray(0)
    /**
     * True only when no row sits at add_location_index. It sets the title, the button label and
     * the screen name, and the label in turn picks the create call at save.
     */
    private var isAdd = false

    val selectedLocationUuid: String?
        get() = locationId

    override fun getToolbarTitle(): String = getString(if (isAdd) R.string.title_add_location else R.string.title_edit_location)

    override fun getToolbarAction(): String = "action_back"

    /**
     * Runs before onCreateView, so isAdd and selectedLocation are known before the title and the
     * button label are chosen.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without an activity there is no intent to read, and every field keeps its default.
        if (activity == null) return
        val intent = requireActivity().intent
        userUuid = intent.getStringExtra("location_user_uuid") ?: ""
        screenType = intent.getStringExtra("location_screen_type") ?: ""
        isBuildingAccess = intent.getBooleanExtra("location_building_access", false)
        // Holds a single LocationItem or a whole BadgeSelector, depending on whether
        // edit_location_index is present.
        val json = intent.getStringExtra("added_location_data")
        if (intent.hasExtra("edit_location_index")) {
            // The row being edited comes alone; it is kept as the only row of locationData.
            addLocationIndex = 0
            selectedLocation = Gson().fromJson(json, BadgeSelector.LocationItem::class.java)
            // If the JSON parses to null, locationData is an empty BadgeSelector. isAdd stays
            // false in this branch.
            locationData = BadgeSelector().also { data -> selectedLocation?.let { data.items.add(it) } }
        } else {
            addLocationIndex = intent.getIntExtra("add_location_index", 0)
            // Missing or empty JSON, or JSON that parses to null, yields an empty BadgeSelector,
            // so locationData is not null after this line.
            locationData = (if (TextUtils.isEmpty(json)) null else Gson().fromJson(json, BadgeSelector::class.java)) ?: BadgeSelector()
            // A row of the caller's list (the add-user form's Edit) is edited in place.
            selectedLocation = locationData!!.items.getOrNull(addLocationIndex)
            // Example: index 2 into a list of two rows gives null from getOrNull, so isAdd is true
            // and the form adds a row.
            isAdd = selectedLocation == null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_location, container, false)
        val model = (activity as AppCompatActivity).obtainViewModel(LocationViewModel::class.java)
        // Copies loadingState into loading, which saveLocation also sets to true before a request.
        model.loadingState.observe(viewLifecycleOwner) { model.loading.value = it }
        // Empty text and the literal NoResponse show nothing.
        model.searchQuery.observe(viewLifecycleOwner) { message ->
            if (!TextUtils.isEmpty(message) && message != "NoResponse") ViewUtils.showMessage(requireContext(), message)
        }
        model.errorMessage.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { if (!TextUtils.isEmpty(it)) PolicyManager.showErrorDialog(requireContext(), it) }
        }
        // A saved location: the caller refreshes its list.
        model.serviceResult.observe(viewLifecycleOwner) { event ->
            event.consume() ?: return@observe
            // The extra tells the caller to reload. The result is set before finish so that it is
            // delivered.
            val result = Intent().putExtra("refresh_location_info", true)
            requireActivity().setResult(Activity.RESULT_OK, result)
            requireActivity().finish()
        }
        model.locationResult.observe(viewLifecycleOwner) { event ->
            val groups = event.consume()?.data ?: return@observe
            // The edited row's access group uuids come up already ticked.
            fillMultiSpinner(binding.accessLayout, groups.map { it.name }, groups.map { it.uuid }, selectedLocation?.accessGroupUuids) { selected, ids ->
                accessGroupSelected = selected
                selectedAccessGroupUuids = ids
            }
        }
        model.userLocations.observe(viewLifecycleOwner) { event ->
            val groups = event.consume()?.data ?: return@observe
            // Building access groups fill typeLayout, with the edited row's uuids ticked.
            fillMultiSpinner(binding.typeLayout, groups.map { it.name }, groups.map { it.uuid }, selectedLocation?.buildingAccessUuids) { selected, ids ->
                buildingAccessSelected = selected
                selectedBuildingAccessUuids = ids
            }
        }
        // Floor groups: elevator access groups on elevator hardware, else one floor group ("None"
        // first, so a selection s is floor group s - 1).
        model.buildingResult.observe(viewLifecycleOwner) { event ->
            val groups = event.consume()?.data ?: return@observe
            // Stored on both branches, so saveLocation can map a spinner position back to a group.
            elevatorAccessItems = groups
            if (isElevatorEnabled()) {
                fillMultiSpinner(binding.groupLayout, groups.map { it.name }, groups.map { it.uuid }, selectedLocation?.elevatorAccessUuids) { selected, ids ->
                    elevatorAccessSelected = selected
                    selectedFloorGroups = ids
                }
            } else {
                // None is entry 0, so the spinner holds one entry more than groups.
                binding.roleLayout.listItems = ArrayList(listOf(getString(R.string.none)) + groups.map { it.name })
                binding.roleLayout.setAdapter(ArrayAdapter(requireContext(), android.R.layout.select_dialog_item, binding.roleLayout.listItems))
                // An edited row shows its floor group.
                val chosen = groups.indexOfFirst { it.uuid == selectedLocation?.floorGroupUuid }
                // Example: if the row's floor group is groups[1], position 2 is selected. No match
                // leaves the selection as it was.
                if (chosen >= 0) binding.roleLayout.setSelection(chosen + 1)
            }
        }
        model.tenantList.observe(viewLifecycleOwner) { event ->
            units = event.consume() ?: return@observe
            val community = isCommunity(locationType)
            // A community shows the unit spinner (extraGroup), any other type shows optionalGroup.
            // An empty list shows neither.
            binding.extraGroup.visibility = if (community && units.isNotEmpty()) View.VISIBLE else View.GONE
            binding.optionalGroup.visibility = if (!community && units.isNotEmpty()) View.VISIBLE else View.GONE
            if (community) {
                // Each unit reads as its two address lines joined by a space.
                binding.floorLayout.listItems = ArrayList(units.map { it.addressLine1 + " " + it.addressLine2 })
                binding.floorLayout.setAdapter(ArrayAdapter(requireContext(), android.R.layout.select_dialog_item, binding.floorLayout.listItems))
                // An edited row shows its unit.
                val chosen = units.indexOfFirst { it.uuid == selectedLocation?.tenantUuid }
                // There is no None entry here, so the index is used without an offset.
                if (chosen >= 0) binding.floorLayout.setSelection(chosen)
            }
        }
        binding.setViewModel(model)
        // The label also acts as the mode. saveLocation creates the location only when it is
        // R.string.add.
        binding.buttonBinding.setTextRes(if (isAdd) R.string.add else R.string.save)
        binding.buttonBinding.setOnClick { saveLocation() }
        // The location and role fields open their pickers on finger down.
        binding.accessEdit.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) openLocationPicker()
            // Passing the event on keeps the field's own touch handling, and the listener returns
            // that result.
            view.onTouchEvent(event)
        }
        binding.codeEdit.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && activity != null) {
                // The dialog gets the edited row's role uuid, or else locationName (the role
                // picked so far), together with the last property uuid as the customer.
                RoleDialog(getString(R.string.filter_role), selectedLocation?.roleUuid ?: locationName, customerUuid())
                    .show(requireActivity().supportFragmentManager, "Dialog")
            }
            view.onTouchEvent(event)
        }
        // The tenant field opens the tenant picker (ClickDispatcher2's branch 9).
        binding.nameEdit.setOnClickListener {
            TenantSelectionFragment().also { f ->
                f.arguments = Bundle().apply { locationKey?.let { putString("SELECTED_TENANT_UUID", it) } }
                f.tenantSelectListener = LocationTenantCallback(this)
                f.show(requireActivity().supportFragmentManager, TenantSelectionFragment::class.java.name)
            }
        }
        // Tied to the view's lifecycle, so results are taken only while the view exists.
        registerResultListener()
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the layout's bound LiveData follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        selectedLocation?.let {
            // An edited row shows what it holds; its location cannot change.
            locationId = it.locationUuid
            locationType = it.locationType ?: ""
            locationName = it.roleUuid ?: ""
            // A row at a tenant building shows its tenant (a community's unit is selected when the units arrive).
            if (!isCommunity(locationType)) {
                locationKey = it.tenantUuid
                binding.nameEdit.setText(it.address)
            }
            binding.accessEdit.setText(it.name)
            binding.codeEdit.setText(it.role)
            binding.accessEdit.isEnabled = false
            // Loads the option lists for the row's location. The answers come through the
            // observers set in onCreateView, which pre-tick the row's uuids.
            binding.viewModel?.selectLocation(isMercuryHardware, isSiteScoped(), lastLocationCustomerUuid(), it.locationUuid ?: "", true)
        }
        // With no row the location field is empty, so the button starts disabled.
        updateButtonState()
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        // The screen view is reported on every resume, under the add or the edit name.
        EventManager.screenView(if (isAdd) "Add Location" else "Edit Location")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the screen without setting a result, so nothing goes back to the
        // caller.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Fills a multi-select picker and ticks each uuid found in chosen, then calls onChange right
     * away with that state and again on every change. Example: uuids [a, b, c] with chosen [c]
     * give selected [false, false, true], the third name as text, and ids [c]. A null chosen ticks
     * nothing.
     */
    private fun fillMultiSpinner(
        layout: AlsavelTextInputLayoutMultiSpinner, names: List<String>, uuids: List<String>, chosen: List<String>?,
        onChange: (BooleanArray, ArrayList<String>) -> Unit
    ) {
        val selected = BooleanArray(uuids.size) { chosen?.contains(uuids[it]) == true }
        layout.setAccessGroupName(ArrayList(names))
        layout.setAccessGroupUUID(ArrayList(uuids))
        layout.setAccessGroupSelected(selected)
        layout.editText?.setText(names.filterIndexed { i, _ -> selected[i] }.joinToString(", "))
        onChange(selected, ArrayList(uuids.filterIndexed { i, _ -> selected[i] }))
        layout.setListener(object : AlsavelTextInputLayoutMultiSpinner.OnSelectionChangedListener {
            override fun onSelectionChanged(selected: BooleanArray, selectedIds: ArrayList<String>) = onChange(selected, selectedIds)
        })
    }

    /** Opens the location picker; a failure is only logged. */
    private fun openLocationPicker() {
        try {
            showDialogFragment(
                LocationFragment(getString(R.string.add_user_select_location), selectedLocationUuid, getLastPropertyUuid(), userUuid, addressDetail),
                "SelectLocationDialog"
            )
        } catch (e: Exception) {
            // The stack trace is taken inside runCatching, so if that fails an empty string is
            // logged.
            Utilities.logWithTag("setUserLocationToSpinner -> ", runCatching { Log.getStackTraceString(e) }.getOrDefault(""), logTag)
        }
    }

    /** The picked location and role come back as fragment results. */
    private fun registerResultListener() {
        // RoleDialog is shown on this same activity fragment manager, which is why its results are
        // heard here.
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.setFragmentResultListener("change_location_request", viewLifecycleOwner) { requestKey, result ->
            try {
                if (requestKey == "change_location_request" && result.getString("selected_location_details") != null) {
                    // The picked location arrives as AddressDetail JSON.
                    val detail = Gson().fromJson(result.getString("selected_location_details"), AddressDetail::class.java)
                    addressDetail = detail
                    // Only another location resets the fields that belonged to the previous one.
                    if (!locationId.equals(detail?.locationUUID, true)) {
                        binding.accessEdit.setText(detail?.locationName)
                        // Drops the tenant picked for the old location.
                        resetLocationState()
                        locationId = detail?.locationUUID
                        locationType = detail?.selectedLocationType ?: ""
                        locationName = ""
                        setFieldsEnabled(true)
                        binding.codeEdit.setText("")
                        binding.accessLayout.editText.setText("")
                        binding.typeLayout.editText.setText("")
                        binding.groupLayout.editText.setText("")
                        // When an existing row is being edited, the button state is left as it
                        // was.
                        if (screenType == "add_location" || selectedLocation == null) updateButtonState()
                        // The new location's option lists load with its own customer uuid, not the
                        // last property's.
                        val customer = detail?.locationModel?.location?.customerUUID ?: ""
                        binding.viewModel?.selectLocation(isMercuryHardware, isSiteScoped(), customer, locationId ?: "", true)
                    }
                }
            } catch (ex: Exception) {
                // A bad result is logged, not rethrown. Fields set before the failure keep their
                // new values.
                BugfenderLogger.log(TAG, ex.localizedMessage)
            }
        }
        fragmentManager.setFragmentResultListener("change_custom_role_policy_request", viewLifecycleOwner) { requestKey, bundle ->
            try {
                if (requestKey == "change_custom_role_policy_request" && bundle.getString("selected_custom_role_policy_uuid") != null) {
                    // Despite the key's name, the bundle carries the whole policy as JSON, and
                    // both its name and uuid are used.
                    val policy = Gson().fromJson(bundle.getString("selected_custom_role_policy_uuid"), NorriRoResponse.PolicyDetail::class.java)
                    binding.codeEdit.setText(policy.name)
                    locationName = policy.uuid
                    // An edited row takes the new role at once, before any save.
                    selectedLocation?.role = policy.name
                    selectedLocation?.roleUuid = policy.uuid
                    // A tenant is kept only for the user role, so a role change clears it.
                    resetLocationState()
                    updateButtonState()
                }
            } catch (e: Exception) {
                BugfenderLogger.logRemote(TAG, e.localizedMessage)
            }
        }
    }

    /** Clears the tenant picked for the previous location or role. */
    fun resetLocationState() {
        locationKey = null
        binding.nameEdit.setText("")
    }

    fun setFieldsEnabled(enabled: Boolean) {
        binding.codeEdit.isEnabled = enabled
        binding.accessLayout.isEnabled = enabled
    }

    fun updateButtonState() {
        // Only the location field is required here. The other checks run in saveLocation.
        binding.buttonBinding.setEnabledState(!TextUtils.isEmpty(binding.accessEdit.text))
    }

    /**
     * True only for a community whose tenant list was not empty.
     */
    fun isSpinnerVisible(): Boolean = binding.extraGroup.visibility == View.VISIBLE

    /**
     * Requires both Mercury hardware and an active last property.
     */
    fun isElevatorEnabled(): Boolean = isMercuryHardware && isLastPropertyActive

    fun isSiteScoped(): Boolean = isBuildingAccess

    /**
     * Both this and customerUuid give the last property uuid.
     */
    fun lastLocationCustomerUuid(): String = getLastPropertyUuid()

    fun customerUuid(): String = getLastPropertyUuid()

    /**
     * Checks the form, writes it into the row (a new row is added at addLocationIndex), then saves
     * it: an added row is created for the user, a building access row updates the user location's
     * building access groups, any other row is updated. Outside "edit_location" the rows go back
     * to the caller.
     */
    private fun saveLocation() {
        // The checks read the shown labels, so a picker's text, not its uuid, is checked and
        // stored in the name fields.
        val selectedLocationName = binding.accessEdit.text.toString()
        val selectedRoleName = binding.codeEdit.text.toString()
        val selectedAccessGroup = binding.accessLayout.editText.text.toString()
        // Null means no tenant field shows. The value is later stored as the row's address.
        val selectedTenantId = when {
            isSpinnerVisible() -> binding.floorLayout.editText?.text.toString()
            binding.addressLayout.visibility == View.VISIBLE -> binding.nameEdit.text.toString()
            else -> null
        }
        // toString on a null editText gives the string null, which isNullOrEmpty counts as empty.
        val selectedFloorGroup = binding.roleLayout.editText?.text.toString()
        val selectedElevator = binding.groupLayout.editText.text.toString()
        val selectedBuildingAccess = binding.typeLayout.editText.text.toString()
        if (isNullOrEmpty(selectedLocationName)) {
            Toast.makeText(requireContext(), getString(R.string.add_location_valid_location_proceed), Toast.LENGTH_LONG).show()
            return
        }
        if (isNullOrEmpty(selectedBuildingAccess) && isBuildingAccess) {
            Toast.makeText(requireContext(), getString(R.string.add_building_valid_access_group), Toast.LENGTH_LONG).show()
            return
        }
        // When the unit or tenant field shows, it must hold text. The message names a unit or a
        // tenant to match.
        if ((isSpinnerVisible() || binding.addressLayout.visibility == View.VISIBLE) && isNullOrEmpty(selectedTenantId)) {
            ViewUtils.showMessage(requireContext(), getString(if (isSpinnerVisible()) R.string.valid_unit_id else R.string.valid_tenant_id))
            return
        }
        var item = selectedLocation
        // Role, type and restriction are copied only into a new row, so an edited row keeps its
        // own.
        if (item == null) {
            item = BadgeSelector.LocationItem()
            selectedLocation = item
            item.name = selectedLocationName
            item.role = selectedRoleName
            item.roleUuid = locationName
            item.isRestricted = isRestricted
            item.locationType = locationType
            locationData?.items?.add(item)
        }
        item.name = selectedLocationName
        item.locationUuid = locationId
        // With elevator access on, the row's floor group fields are left as they were.
        if (isElevatorEnabled()) {
            item.elevatorAccessGroup = selectedElevator
            item.elevatorAccessUuids = selectedFloorGroups
        } else if (binding.roleLayout.selection > 0 && !selectedFloorGroup.equals(getString(R.string.none), true)) {
            // Example: position 2, with text other than None, stores elevatorAccessItems[1].uuid.
            item.floorGroupUuid = elevatorAccessItems?.get(binding.roleLayout.selection - 1)?.uuid
            item.floorGroupName = selectedFloorGroup
        } else {
            item.floorGroupUuid = null
            item.floorGroupName = ""
        }
        item.accessGroup = selectedAccessGroup
        item.accessGroupUuids = selectedAccessGroupUuids
        item.buildingAccessGroup = selectedBuildingAccess
        item.buildingAccessUuids = selectedBuildingAccessUuids
        // A tenant is kept only for the plain user role.
        if (item.role?.lowercase().equals(getString(R.string.user_role).lowercase()) && (locationKey != null || binding.floorLayout.selection != -1)) {
            // A community takes the unit at the spinner's position, and any other type takes the
            // picked tenant uuid.
            item.tenantUuid = if (isCommunity(item.locationType)) units[binding.floorLayout.selection].uuid else locationKey
        } else {
            item.tenantUuid = null
        }
        item.address = selectedTenantId
        // The whole list goes back, rows not touched here included.
        if (screenType != "edit_location") {
            val result = Intent().putExtra("added_location_data", Gson().toJson(locationData))
            requireActivity().setResult(Activity.RESULT_OK, result)
            requireActivity().finish()
            return
        }
        // Without a bound view model nothing is sent.
        val model = binding.viewModel ?: return
        val row = locationData!!.items[addLocationIndex]
        model.loading.value = true
        // When model.isPrimary is true, the elevator access uuids are sent along with the access
        // group uuids.
        val accessGroups = ArrayList(row.accessGroupUuids ?: ArrayList())
        if (model.isPrimary) accessGroups.addAll(row.elevatorAccessUuids ?: ArrayList())
        val repository = model.locationRepository
        // An added row always takes the create call, even on a building access screen. Only an
        // edit there updates building access.
        when {
            binding.buttonBinding.mTextRes == R.string.add -> {
                val request = LocationRequest2(accessGroups.toTypedArray(), row.locationUuid, row.roleUuid, row.floorGroupUuid, row.floorGroupUuid, row.tenantUuid)
                // A location added to the signed-in user reloads the user's own locations first.
                val callback = AccessCheckCallback(userUuid, model)
                // The job runs on the repository's scope with a callback that holds the view
                // model, not this fragment.
                repository.scope.launch {
                    SubmitLocationPlanJob(repository, lastLocationCustomerUuid(), userUuid, arrayListOf(request), callback).execute()
                }
            }
            isBuildingAccess -> {
                val buildingGroups = ArrayList(row.buildingAccessUuids ?: ArrayList())
                if (model.isPrimary) buildingGroups.addAll(row.elevatorAccessUuids ?: ArrayList())
                // A building access update sends no location, role or tenant, only the groups, the
                // floor group and the sync request uuid.
                val request = LocationRequest2(buildingGroups.toTypedArray(), null, null, null, null, null, row.floorGroupUuid, row.syncRequestUuid)
                val callback = UpdateBuildingAccessCallback(model)
                repository.scope.launch {
                    // A missing user location uuid is sent as an empty string.
                    BuildingLocationFetch(repository, row.userLocationUuid ?: "", request, callback).fetch()
                }
            }
            else -> {
                // An empty role uuid is sent as null.
                val roleUuid = if (TextUtils.isEmpty(row.roleUuid)) null else row.roleUuid
                val request = LocationRequest2(accessGroups.toTypedArray(), row.locationUuid, roleUuid, row.floorGroupUuid, row.floorGroupUuid, row.tenantUuid)
                val callback: LoadListener<UserDetailInfo> = UpdateLocationDetailsCallback(model)
                repository.scope.launch {
                    UserLocationBatch(repository, lastLocationCustomerUuid(), userUuid, arrayListOf(request), callback).update()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Null, whitespace only, and the literal text null all count as empty. Example: three
         * spaces give true.
         */
        fun isNullOrEmpty(value: String?): Boolean = value == null || TextUtils.isEmpty(value.trim()) || value == "null"

        /**
         * A null type is never a community.
         */
        fun isCommunity(type: String?): Boolean = type.equals("COMMUNITY", true)
    }
}
