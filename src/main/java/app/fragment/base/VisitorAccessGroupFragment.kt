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

import app.startup.AlsavelApplication
import app.databinding2.VisitorAccessGroupBinding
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


    private var accessGroupOptions: ArrayList<SelectionItem>? = null
    private var elevatorAccessGroupOptions: ArrayList<SelectionItem>? = null
    private var floorGroupOptions: ArrayList<SelectionItem>? = null
    private var buildingElevatorAccessGroupOptions: ArrayList<SelectionItem>? = null
    private var buildingAccessGroupOptions: ArrayList<SelectionItem>? = null
    private lateinit var binding: VisitorAccessGroupBinding
    private var visitorUuid = ""
    private var isUserRestricted = false

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Joins names in list order. For example, ["Lobby", "Gym"] becomes "Lobby, Gym", an empty
         * list gives "", and a null name is written as "null".
         */
        private fun joinNames(accessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>): String {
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

        // Without a host activity the uuid stays "". A missing "visitor_uuid" extra also leaves it
        // "".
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
            VisitorAccessGroupBinding.inflate(
                    inflater,
                    container, false,
            )

        val viewModel =
            (activity as AppCompatActivity).obtainViewModel(VisitorAccessGroupViewModel::class.java)

        // These observers deliver only once the view lifecycle is started, after this method
        // returns. So `binding`, assigned below, is always set before any of them runs.
        viewModel.apply {
            onActionError.observe(
                    viewLifecycleOwner,
                    Observer {
                        // consume() gives null for an event already handled, so each action is
                        // shown at most once.
                        it.consume()?.let { action ->
                            context?.let {
                                when (action) {
                                    "NoVisitorDetail" -> {
                                        AlsavelEmptyStateView.showEmptyState(
                                                binding.accessGroupEmptyStateView,
                                                R.drawable.ic_no_user,
                                                R.string.no_visitor_detail,
                                                requireContext().getString(
                                                        R.string.no_visitor_detail_description,
                                                ),
                                        )
                                    }
                                    "NoInternet" -> {
                                        AlsavelEmptyStateView.showEmptyState(
                                                binding.accessGroupEmptyStateView,
                                                R.drawable.ic_no_internet,
                                                R.string.no_internet_connection_title,
                                                requireContext().getString(
                                                        R.string.no_internet_connection_detail,
                                                ),
                                        )
                                    }
                                    "NoAccessGroupData" -> {
                                        AlsavelEmptyStateView.showEmptyState(
                                                binding.accessGroupEmptyStateView,
                                                R.drawable.ic_no_log,
                                                R.string.no_access_group,
                                                requireContext().getString(R.string.no_access_group_detail_info),
                                        )
                                    }
                                    else -> {
                                        // Any action key not listed above is shown to the user as
                                        // the description text itself.
                                        AlsavelEmptyStateView.showEmptyState(binding.accessGroupEmptyStateView, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, action)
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
                                // Empty error strings are dropped and never reach the policy
                                // handler.
                                if (!TextUtils.isEmpty(error)) {
                                    PolicyManager.handleError(requireContext(), error)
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
            locationSelected.observe(viewLifecycleOwner, Observer { locationUuid ->
                openLocation(locationUuid, null)
            })
            saveDone.observe(viewLifecycleOwner, Observer { locationUuid ->
                openLocationAfterSave(locationUuid, null)
            })
            // Returns the edited detail to the calling activity as JSON under "visitor_edit_info",
            // then closes it.
            buildingGroupSelected.observe(viewLifecycleOwner, Observer { visitorDetail ->
                Intent().apply {
                    val json = Gson().toJson(visitorDetail)
                    putExtra("visitor_edit_info", json)
                    requireActivity().setResult(Activity.RESULT_OK, this)
                    requireActivity().finish()
                }
            })
            closeEvent.observe(viewLifecycleOwner, Observer {
                showProgress(it)
            })
        }
        inflatedBinding.viewModel = viewModel
        binding = inflatedBinding
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation closes the whole host activity instead of popping the fragment.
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
        // Needed so LiveData bound in the layout updates while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner

        val securePref = CryptoPreferenceManager.sharedPreferences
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
            it.isTenantAdmin = isTenantAdmin
            it.isElevatorFeatureEnabled = isElevatorFeatureEnabled
            it.isBuildingElevatorFeatureEnabled = isBuildingElevatorFeatureEnabled
            it.accessGroupDataCallBack = this
            it.defaultOptionText = defaultOptionText

            // Read again only for the log line. isUserRestricted above is what hides the Apply
            // button.
            val isRestricted = CryptoPreferenceManager.sharedPreferences.getBoolean("user_restricted_from_admin", false)
            val isBuildingReadAccess = PolicyManager.getInstance().isBuildingReadAccess
            AppLogger.log(
                    it.tag,
                    "access Flags: isTenantAdmin= $isTenantAdmin, isElevatorFeatureEnabled= $isElevatorFeatureEnabled" +
                            ", isBuildingElevatorFeatureEnabled= $isBuildingElevatorFeatureEnabled, isMercury=$isMercury" +
                            ", isUserRestricted= ${isRestricted}isBuildingReadAccess= $isBuildingReadAccess",
            )

            // Offline, nothing is requested. The "NoInternet" action goes through onActionError to
            // the no-internet empty state.
            if (AlsavelUtils.isNetworkAvailable(AlsavelApplication.getContext())) {
                it.isLoading.j(true)
                val callback = VisitorDetailCallback(it, isMercury, defaultOptionText)
                // The detail and the access group list are requested separately, each with its own
                // loading flag, so either may finish first.
                val repository = it.repository
                // Visitor detail and the assigned access groups are loaded side by side
                repository.scope.launch {
                    repository.fetchVisitorDetail(customerUuid, currentVisitorUuid, locationUuid, callback)
                }
                it.isAccessGroupsLoading.j(true)
                it.repository.getAccessGroups(
                        BuildingAccessGroupCallback(it, customerUuid, locationUuid, isMercury),
                        customerUuid,
                        locationUuid,
                        it.selectedGroupUuid,
                        isMercury,
                )
            } else {
                it.showLoading.j(false)
                it.showError.j(true)
                LiveDataUtils.postValue("NoInternet", it.onActionError)
            }
        }

        // Restricted users can still browse the selections but cannot save them.
        if (isUserRestricted) {
            ViewUtils.hide(binding.btnApply)
        }
        binding.groupInput.setOnClickListener {
            // Visitor-level groups and elevators use the visitor selection screen. Building-level
            // inputs below use the customer selection screen.
            startFragment(buildVisitorAccessGroupSelection(FragmentAction.VISITOR_ACCESS_GROUPS_FILTER))
        }
        binding.elevatorInput.setOnClickListener {
            startFragment(buildVisitorAccessGroupSelection(FragmentAction.VISITOR_ELEVATOR_ACCESS_GROUPS_FILTER))
        }

        binding.buildingInput.setOnClickListener {
            startFragment(buildCustomerAccessGroupSelection(FragmentAction.CUSTOMER_ACCESS_GROUPS_FILTER))
        }

        binding.buildingElevatorInput.setOnClickListener {
            startFragment(buildCustomerAccessGroupSelection(FragmentAction.CUSTOMER_ELEVATOR_ACCESS_GROUPS_FILTER))
        }

        binding.floorInput.setOnClickListener {
            binding.viewModel?.onFloorSelectionClicked()
        }

        binding.btnApply.setOnClickListener {
            binding.viewModel?.onSaveAccessGroups(visitorUuid)
        }
    }

    /**
     * Each listener callback replaces the cached list for one picker. A list stays null until the
     * view model reports it.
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

    /**
     * A section is shown only when its read permission and feature flags hold. The floor layout is
     * shown here but never hidden here.
     */
    override fun onAssignedGroupsChanged(
            accessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            elevatorAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            buildingAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            buildingElevatorAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            floorAccessGroup: VisitorDetailModel.Data.AccessGroup?,
    ) {

        val isVisitorAccessEnable = PolicyManager.getInstance().isAccessGroupReadAccess
        if (isVisitorAccessEnable) {
            ViewUtils.show(binding.layoutAccessGroup)
            // An empty or null list leaves any earlier text in place.
            if (!accessGroups.isNullOrEmpty()) {
                binding.groupInput.setText(joinNames(accessGroups))
            }
        } else {
            ViewUtils.hide(binding.layoutAccessGroup)
        }
        if (isMercury()) {
            // Only null hides this section. An empty list still shows it, with blank text from
            // joinNames.
            if (isElevatorFeatureEnabled() && elevatorAccessGroups != null && PolicyManager.getInstance().isElevatorAccessGroupReadAccess) {
                ViewUtils.show(binding.layoutElevatorAccessGroup)
                binding.elevatorInput.setText(joinNames(elevatorAccessGroups))
            } else {
                ViewUtils.hide(binding.layoutElevatorAccessGroup)
            }
        } else {
            if (isElevatorFeatureEnabled() &&
                    accessGroups != null && PolicyManager.getInstance().isFloorGroupReadAccess
            ) {
                ViewUtils.show(binding.layoutFloorGrp)
                // A null floor group clears the field.
                binding.floorInput.setText(floorAccessGroup?.name)
                binding.floorInput.setHint(getString(R.string.elevator_access))
            }
        }
        // Non-tenant admins never see the building sections, whatever lists arrive.
        if (isTenantAdmin()) {
            // Unlike the visitor list, an empty building list hides its section.
            if (!buildingAccessGroups.isNullOrEmpty() && PolicyManager.getInstance().isBuildingReadAccess
            ) {
                ViewUtils.show(binding.layoutBuildingAccessGroup)
                binding.buildingInput.setText(joinNames(buildingAccessGroups))
            } else {
                ViewUtils.hide(binding.layoutBuildingAccessGroup)
            }

            if (isMercury()) {
                if (isBuildingElevatorFeatureEnabled() && !buildingElevatorAccessGroups.isNullOrEmpty()
                        && PolicyManager.getInstance().isBuildingElevatorReadAccess) {
                    ViewUtils.show(binding.layoutBuildingElevatorAccessGroup)
                    binding.buildingElevatorInput.setText(joinNames(buildingElevatorAccessGroups))
                } else {
                    ViewUtils.hide(binding.layoutBuildingElevatorAccessGroup)
                }
            } else {
                // This can show the same floor field a second time. For a non-Mercury tenant admin
                // with both features and floor read access, this hint replaces the elevator one.
                if (isBuildingElevatorFeatureEnabled() &&
                        floorAccessGroup != null && PolicyManager.getInstance().isFloorGroupReadAccess
                ) {
                    ViewUtils.show(binding.layoutFloorGrp)
                    binding.floorInput.setText(floorAccessGroup.name)
                    binding.floorInput.setHint(getString(R.string.building_elevator_access))
                }
            }
        } else {
            ViewUtils.hide(binding.layoutBuildingAccessGroup)
            ViewUtils.hide(binding.layoutBuildingElevatorAccessGroup)
        }
        // Every call requests the customer-level groups again, with no preselected group uuid.
        binding.viewModel?.let {
            val customerUuid = getLastLocationCustomerUuid()
            val locationUuid = getLastLocationUuid()
            val isMercury = isMercury()
            it.isLoading.j(true)
            it.repository.getAccessGroups(
                    CustomerAccessGroupCallback(it, customerUuid, locationUuid, isMercury),
                    customerUuid,
                    locationUuid,
                    null,
                    isMercury,
            )
        }
    }
}
