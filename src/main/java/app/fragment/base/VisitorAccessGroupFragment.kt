/*
 * Shows a visitor's assigned access groups, loads the option lists used to pick new ones, and
 * saves the picks back. onCreateView inflates the binding, gets the view model through the host
 * activity and wires its LiveData to empty-state errors, dialogs, messages, logging, a progress
 * indicator and finishing with a result. onViewCreated hands property flags and itself as listener
 * to the view model, then starts loading the visitor detail and building groups, or shows the
 * no-internet state when offline. The view model reports option lists and assigned groups through
 * the listener overrides, which cache the lists for the selection dialogs and show or hide each
 * input. The listener overrides, click handlers and saveAccessGroups all read binding, so
 * onCreateView must have run first.
 */
package app.fragment.base

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import application.MobileApplication
import androidx.databinding.DataBindingUtil
import app.databinding2.VisitorAccessGroupBinding
import app.visitor.model2.VisitorAccessGroupRequest
import multiselect.SelectionDialogFragment
import visitor.accessgroup.callback.VisitorAccessGroupSaveCallback
import visitor.accessgroup.callback.VisitorDetailCallback
import app.tasks.LiveDataUtils
import app.log.BugfenderLogger as AppLogger
import app.prefs.CryptoPreferenceManager
import multiselect.SelectionItem
import app.visitor.model2.VisitorDetailModel

import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.BuildingAccessGroupCallback
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.CustomerAccessGroupCallback
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelEmptyStateView

import kotlinx.coroutines.launch

import com.google.gson.Gson

class VisitorAccessGroupFragment : InjectableFragmentBase(),
        VisitorAccessGroupViewModel.AccessGroupListener {


    /**
     * Option caches for the selection dialogs; each stays null until the matching listener
     * override fills it, and a tap on its input does nothing until then.
     */
    private var accessGroupOptions: ArrayList<SelectionItem>? = null
    private var elevatorAccessGroupOptions: ArrayList<SelectionItem>? = null
    private var floorGroupOptions: ArrayList<SelectionItem>? = null
    private var buildingElevatorAccessGroupOptions: ArrayList<SelectionItem>? = null
    private var buildingAccessGroupOptions: ArrayList<SelectionItem>? = null
    /**
     * Set at the end of onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VisitorAccessGroupBinding
    /**
     * Taken from the host activity's "visitor_uuid" extra in onAttach and used as the visitor id
     * for both the detail fetch and the save; it stays empty when the extra is missing.
     */
    var visitorUuid = ""
    /**
     * Read from the encrypted preferences in onViewCreated; when true the Apply button is hidden
     * and the visitor and elevator dialogs open view-only.
     */
    private var isUserRestricted = false

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Joins the names in list order, e.g. groups named "Lobby" and "Gym" give "Lobby, Gym"; an
         * empty list gives an empty string, which the Mercury elevator branch can show.
         */
        fun joinNames(accessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>): String {
            val names = ArrayList<String?>()
            for (index in accessGroups.indices) {
                names.add(accessGroups[index].name)
            }
            return names.joinToString(", ")
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.filter_access_group)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With no activity attached the intent can't be read, so visitorUuid keeps its empty
        // default.
        if (this.activity == null) return

        val intent = requireActivity().intent
        visitorUuid = intent.getStringExtra("visitor_uuid") ?: ""
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        val inflatedBinding =
            DataBindingUtil.inflate<VisitorAccessGroupBinding>(
                    inflater, R.layout.fragment_visitor_access_group,
                    container, false,
            )

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        val viewModel =
            (activity as AppCompatActivity).obtainViewModel(VisitorAccessGroupViewModel::class.java)

        viewModel.apply {
            noResponseError.observe(
                    viewLifecycleOwner,
                    Observer {
                        // Events are unwrapped with consume(); a null result skips the observer
                        // body, and context?.let skips it while the fragment is detached.
                        it.consume()?.let { action ->
                            context?.let {
                                // Three known keys map to fixed icons and texts; any other string
                                // falls to the generic error below.
                                when (action) {
                                    "NoVisitorDetail" -> {
                                        AlsavelEmptyStateView.setError(
                                                binding.emptyState,
                                                R.drawable.ic_no_user,
                                                R.string.no_visitor_detail,
                                                requireContext().getString(
                                                        R.string.no_visitor_detail_description,
                                                ),
                                        )
                                    }
                                    "NoInternet" -> {
                                        AlsavelEmptyStateView.setError(
                                                binding.emptyState,
                                                R.drawable.ic_no_internet,
                                                R.string.no_internet_connection_title,
                                                requireContext().getString(
                                                        R.string.no_internet_connection_detail,
                                                ),
                                        )
                                    }
                                    "NoAccessGroupData" -> {
                                        AlsavelEmptyStateView.setError(
                                                binding.emptyState,
                                                R.drawable.ic_no_log,
                                                R.string.no_access_group,
                                                requireContext().getString(R.string.no_access_group_detail_info),
                                        )
                                    }
                                    else -> {
                                        // For unknown keys the action string itself becomes the
                                        // description text, so the view model can pass a server
                                        // message through this channel.
                                        AlsavelEmptyStateView.setError(binding.emptyState, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, action)
                                    }
                                }
                            }
                        }
                    },
            )
            errorMessage.observe(
                    viewLifecycleOwner,
                    Observer {
                        it.consume()?.let { error ->
                            context?.let {
                                // An empty error string opens no dialog.
                                if (!TextUtils.isEmpty(error)) {
                                    PolicyManager.showErrorDialog(requireContext(), error)
                                }
                            }
                        }
                    },
            )
            successMessage.observe(viewLifecycleOwner, Observer { message ->
                message?.let {
                    ViewUtils.showMessage(requireContext(), it)
                }
            })
            errorMessageRes.observe(viewLifecycleOwner, Observer { errRes ->
                errRes?.let {
                    ViewUtils.showMessage(requireContext(), requireContext().getString(it))
                }
            })
            // locationSelected and saveDone only produce log lines, with the observed location
            // uuid in the message; the inputs are left as they are.
            locationSelected.observe(viewLifecycleOwner, Observer { locationUuid ->
                logFailedLoad("access groups", locationUuid)
            })
            saveDone.observe(viewLifecycleOwner, Observer { locationUuid ->
                logFailedLoad("floor groups", locationUuid)
            })
            // The visitor detail is serialized with Gson and returned under "visitor_edit_info";
            // setResult runs before finish so the calling activity receives RESULT_OK with the
            // JSON.
            buildingGroupSelected.observe(viewLifecycleOwner, Observer { visitorDetail ->
                Intent().apply {
                    val json = Gson().toJson(visitorDetail)
                    putExtra("visitor_edit_info", json)
                    requireActivity().setResult(Activity.RESULT_OK, this)
                    requireActivity().finish()
                }
            })
            closeEvent.observe(viewLifecycleOwner, Observer {
                // The observed Boolean drives the progress indicator; saveAccessGroups sets it to
                // true just before sending the request.
                showProgress(it)
            })
        }
        // Later methods reach the view model only through binding.viewModel, so this assignment is
        // what makes them see this instance.
        inflatedBinding.viewModel = viewModel
        binding = inflatedBinding
        // Needed so onOptionsItemSelected is called for the toolbar's home item.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation finishes the activity without setting a result.
                requireActivity().finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Lets LiveData used in the layout's binding expressions update the views.
        binding.lifecycleOwner = viewLifecycleOwner

        val securePref = CryptoPreferenceManager.sharedPreferences
        // A missing key counts as not restricted.
        isUserRestricted = securePref.getBoolean("user_restricted_from_admin", false)

        binding.viewModel?.let {
            val currentVisitorUuid = visitorUuid
            val isTenantAdmin = isTenantAdmin()
            val isElevatorFeatureEnabled = isElevatorFeatureEnabled()
            val isBuildingElevatorFeatureEnabled = isBuildingElevatorFeatureEnabled()
            val customerUuid = getLastLocationCustomerUuid()
            val locationUuid = getLastLocationUuid()
            val isMercury = isMercury()
            val defaultOptionText = requireContext().getString(R.string.none)
            // Flags are set and the listener attached before any load starts, so callbacks from
            // the loads already see them and reach this fragment.
            it.isPendingRefresh = isTenantAdmin
            it.customerLoadAllowed = isElevatorFeatureEnabled
            it.locationLoadAllowed = isBuildingElevatorFeatureEnabled
            it.listener = this
            it.defaultOptionText = defaultOptionText

            // Read again only for the log line below; isUserRestricted holds the same value.
            val isRestricted = CryptoPreferenceManager.sharedPreferences.getBoolean("user_restricted_from_admin", false)
            val isBuildingReadAccess = PolicyManager.getPropertyPolicy().canReadBuildingAccessGroup
            AppLogger.log(
                    it.logTag,
                    "access Flags: isTenantAdmin= $isTenantAdmin, isElevatorFeatureEnabled= $isElevatorFeatureEnabled" +
                            ", isBuildingElevatorFeatureEnabled= $isBuildingElevatorFeatureEnabled, isMercury=$isMercury" +
                            ", isUserRestricted= ${isRestricted}isBuildingReadAccess= $isBuildingReadAccess",
            )

            // With a network, the visitor detail fetch runs in a coroutine on the repository's
            // scope while the building group lookup starts right after; both report through their
            // callbacks.
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.context)) {
                it.savingAccessGroups.setValue(true)
                val callback = VisitorDetailCallback(it, isMercury, defaultOptionText)
                val repository = it.visitorAccessGroupRepository
                // Visitor detail and the assigned access groups are loaded side by side
                repository.scope.launch {
                    repository.fetchVisitorDetail(customerUuid, currentVisitorUuid, locationUuid, callback)
                }
                it.buildingLoading.setValue(true)
                // The building lookup passes the view model's current selectedName, where the
                // later customer lookup passes null.
                it.visitorAccessGroupRepository.startLookup(
                        BuildingAccessGroupCallback(it, customerUuid, locationUuid, isMercury),
                        customerUuid,
                        locationUuid,
                        it.selectedName,
                        isMercury,
                )
            } else {
                // Offline, no request is made; "NoInternet" is posted to noResponseError, which
                // the observer in onCreateView turns into the no-internet empty state.
                it.customerLoading.setValue(false)
                it.locationLoading.setValue(true)
                LiveDataUtils.postValue("NoInternet", it.noResponseError)
            }
        }

        if (isUserRestricted) {
            // With the button hidden, restricted users have no way to reach saveAccessGroups.
            ViewUtils.hide(binding.btnApply)
        }
        // Each input opens the selection dialog over its cached options (nothing opens until the
        // view model has reported them). Visitor groups, elevator groups and the floor group report
        // the pick back through their listeners; the building lists are shown read-only.
        binding.txInputAccessGroup.setOnClickListener {
            // The dialog is shown first and the listener attached afterwards; when the options are
            // still null, showSelection returns null and the safe call skips the listener.
            showSelection(accessGroupOptions, isUserRestricted)?.listener = DoorAccessListener(this)
        }
        binding.txInputElevatorAccessGroup.setOnClickListener {
            showSelection(elevatorAccessGroupOptions, isUserRestricted)?.listener = ElevatorAccessListener(this)
        }

        binding.txInputBuildingAccessGroup.setOnClickListener {
            // Building lists always open view-only and get no listener, so a pick there changes
            // nothing.
            showSelection(buildingAccessGroupOptions, true)
        }

        binding.txInputBuildingElevatorAccessGroup.setOnClickListener {
            showSelection(buildingElevatorAccessGroupOptions, true)
        }

        binding.txInputFloorGroup.setOnClickListener {
            showSelection(floorGroupOptions, isUserRestricted)?.let { dialog ->
                dialog.singleSelect = true
                if (!isUserRestricted) dialog.listener = SelectedElevatorListener(this)
            }
        }

        binding.btnApply.setOnClickListener {
            saveAccessGroups()
        }
    }

    /**
     * Returns null and shows nothing for null options; an empty list still opens a dialog. The
     * dialog is returned after showing so the caller can set its listener and selection mode.
     */
    private fun showSelection(options: ArrayList<SelectionItem>?, viewOnly: Boolean): SelectionDialogFragment? {
        if (options == null) return null
        val dialog = SelectionDialogFragment()
        SelectionDialogFragment.showSelection(
                dialog, requireContext().getString(R.string.txt_access), options, viewOnly,
                requireActivity().supportFragmentManager,
        )
        return dialog
    }

    /**
     * An empty access group field shows a validation message and sends no request. On Mercury
     * hardware, elevator groups join the access group ids and building elevator groups join the
     * building ids; elsewhere, a floor group is only sent when it is not the default option.
     */
    private fun saveAccessGroups() {
        // Validation looks only at the displayed text, not at the view model's assigned lists.
        if (binding.txInputAccessGroup.text.toString().isEmpty()) {
            ViewUtils.showMessage(requireContext(), getString(R.string.add_location_valid_access_group))
            return
        }
        val vm = binding.viewModel ?: return
        val ids = ArrayList<String>()
        // Null assigned lists add nothing, so the request can carry empty arrays.
        vm.assignedAccessGroups?.forEach { ids.add(it.uuid) }
        val bldgIds = ArrayList<String>()
        vm.assignedBuildingGroups?.forEach { bldgIds.add(it.uuid) }
        var defaultUuid: String? = null
        if (isMercury()) {
            vm.pendingAccessGroups?.forEach { ids.add(it.uuid) }
            vm.defaultGroups?.forEach { bldgIds.add(it.uuid) }
        } else {
            // Example: defaultGroup uuid "b" with defaultId "a" sends "b"; if both are "a",
            // defaultUuid stays null and no floor group is sent.
            vm.defaultGroup?.let { if (it.uuid != vm.defaultId) defaultUuid = it.uuid }
        }
        // The same defaultUuid fills two request fields; the location uuid comes from the stored
        // last property location.
        val req = VisitorAccessGroupRequest(ids.toTypedArray(), bldgIds.toTypedArray(), defaultUuid, getLastLocationUuid(), defaultUuid, vm.searchQuery)
        // Progress is shown before the coroutine starts, and the save result goes to
        // VisitorAccessGroupSaveCallback with the view model.
        vm.closeEvent.setValue(true)
        val callback = VisitorAccessGroupSaveCallback(vm)
        val repository = vm.visitorAccessGroupRepository
        val customerUuid = getLastLocationCustomerUuid()
        repository.scope.launch { repository.updateVisitorAccessGroups(customerUuid, visitorUuid, req, callback) }
    }

    // The property's flags and ids as the stored last property location gives them.
    private fun isTenantAdmin() = isLastPropertyFeatureOn
    private fun isElevatorFeatureEnabled() = isLastPropertyActive
    private fun isBuildingElevatorFeatureEnabled() = isLastPropertyOptionEnabled
    private fun isMercury() = isMercuryHardware
    private fun getLastLocationCustomerUuid() = getLastPropertyUuid()
    /**
     * An empty string when no last property location or no location is stored.
     */
    private fun getLastLocationUuid() = loadLastPropertyLocation()?.location?.uuid ?: ""

    /** A failed group load is logged; the inputs keep the options they already have. */
    private fun logFailedLoad(what: String, locationUuid: String?) {
        AppLogger.log(TAG, "$what could not be loaded for location $locationUuid")
    }

    /**
     * Each override replaces its cache, so the next tap opens the newest list; going by the field
     * filled, onVisitorOptions feeds building elevator groups, onSelectedOptions elevator groups
     * and onResidentOptions the floor group.
     */
    override fun onBuildingOptions(buildingAccessGrpOptions: ArrayList<SelectionItem>) {
        buildingAccessGroupOptions = buildingAccessGrpOptions
    }

    override fun onVisitorOptions(buildingElevatorAccessGrpOptions: ArrayList<SelectionItem>) {
        buildingElevatorAccessGroupOptions = buildingElevatorAccessGrpOptions
    }

    override fun onSelectedOptions(elevatorAccessGroupOptions: ArrayList<SelectionItem>) {
        this.elevatorAccessGroupOptions = elevatorAccessGroupOptions
    }

    override fun onAccessGroupOptions(accessGroupOptions: ArrayList<SelectionItem>) {
        this.accessGroupOptions = accessGroupOptions
    }

    override fun onResidentOptions(floorGrpOptions: ArrayList<SelectionItem>) {
        floorGroupOptions = floorGrpOptions
    }

    override fun onAssignedGroupsChanged(
            accessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            elevatorAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            buildingAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            buildingElevatorAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            floorAccessGroup: VisitorDetailModel.Data.AccessGroup?,
    ) {

        // The visitor access group row follows only the canReadAccessGroup policy; a null or empty
        // list leaves the text field with whatever text it already had.
        val isVisitorAccessEnable = PolicyManager.getPropertyPolicy().canReadAccessGroup
        if (isVisitorAccessEnable) {
            ViewUtils.show(binding.layoutAccessGroup)
            if (!accessGroups.isNullOrEmpty()) {
                binding.txInputAccessGroup.setText(joinNames(accessGroups))
            }
        } else {
            ViewUtils.hide(binding.layoutAccessGroup)
        }
        // On Mercury hardware, a non-null but empty elevator list still shows the row, with an
        // empty text from joinNames.
        if (isMercury()) {
            if (isElevatorFeatureEnabled() && elevatorAccessGroups != null && PolicyManager.getPropertyPolicy().canReadElevatorAccessGroup) {
                ViewUtils.show(binding.layoutElevatorAccessGroup)
                binding.txInputElevatorAccessGroup.setText(joinNames(elevatorAccessGroups))
            } else {
                ViewUtils.hide(binding.layoutElevatorAccessGroup)
            }
        } else {
            // Off Mercury the floor row is shown when access groups are non-null, even if
            // floorAccessGroup is null, and nothing here hides it again.
            if (isElevatorFeatureEnabled() &&
                    accessGroups != null && PolicyManager.getPropertyPolicy().canReadFloor
            ) {
                ViewUtils.show(binding.layoutFloorGrp)
                binding.txInputFloorGroup.setText(floorAccessGroup?.name)
                binding.txInputFloorGroup.setHint(getString(R.string.elevator_access))
            }
        }
        // Building rows appear only when isTenantAdmin is true; otherwise both building rows are
        // hidden whatever the lists hold.
        if (isTenantAdmin()) {
            if (!buildingAccessGroups.isNullOrEmpty() && PolicyManager.getPropertyPolicy().canReadBuildingAccessGroup
            ) {
                ViewUtils.show(binding.layoutBuildingAccessGroup)
                binding.txInputBuildingAccessGroup.setText(joinNames(buildingAccessGroups))
            } else {
                ViewUtils.hide(binding.layoutBuildingAccessGroup)
            }

            if (isMercury()) {
                if (isBuildingElevatorFeatureEnabled() && !buildingElevatorAccessGroups.isNullOrEmpty()
                        && PolicyManager.getPropertyPolicy().canReadBuildingElevatorAccessGroup) {
                    ViewUtils.show(binding.layoutBuildingElevatorAccessGroup)
                    binding.txInputBuildingElevatorAccessGroup.setText(joinNames(buildingElevatorAccessGroups))
                } else {
                    ViewUtils.hide(binding.layoutBuildingElevatorAccessGroup)
                }
            } else {
                // This branch shows the same floor row as the visitor branch above; when both
                // apply, this one runs later, so its building elevator hint is the one that stays.
                if (isBuildingElevatorFeatureEnabled() &&
                        floorAccessGroup != null && PolicyManager.getPropertyPolicy().canReadFloor
                ) {
                    ViewUtils.show(binding.layoutFloorGrp)
                    binding.txInputFloorGroup.setText(floorAccessGroup.name)
                    binding.txInputFloorGroup.setHint(getString(R.string.building_elevator_access))
                }
            }
        } else {
            ViewUtils.hide(binding.layoutBuildingAccessGroup)
            ViewUtils.hide(binding.layoutBuildingElevatorAccessGroup)
        }
        // Every report of assigned groups starts a new customer lookup with a null selected name,
        // and savingAccessGroups is set to true again before it starts.
        binding.viewModel?.let {
            val customerUuid = getLastLocationCustomerUuid()
            val locationUuid = getLastLocationUuid()
            val isMercury = isMercury()
            it.savingAccessGroups.setValue(true)
            it.visitorAccessGroupRepository.startLookup(
                    CustomerAccessGroupCallback(it, customerUuid, locationUuid, isMercury),
                    customerUuid,
                    locationUuid,
                    null,
                    isMercury,
            )
        }
    }
}
