/*
 * A filter screen that reads a FilterCriteria from the host activity's intent extra "filter_data"
 * as JSON, fills its inputs from it, and lets the user change host, visitor types, tenant, date
 * and access groups through dialogs and fragment result listeners. UpcomingBeldaDorViewModel
 * drives the flow: onViewCreated seeds it with the incoming criteria and requests the invitation
 * status list, its events fill the multi spinner, and its filterResult event is where the fields
 * this fragment holds are copied onto the outgoing criteria. Applying or clearing writes the
 * criteria back as JSON under the same key with RESULT_OK and finishes the activity. onAttach must
 * run before the view is built, because upcomingBeldaDor is lateinit and the view setup reads it.
 */
package app.hilt.fragment

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.admin.base.BaseAdminFragment
import app.databinding2.UpcomingBeldaDorBinding
import androidx.databinding.DataBindingUtil
import android.view.MotionEvent
import app.ui4.TransferFragmentHost
import app.visitor.suggestion.VisitorSuggestionFragment
import app.search4.SearchFragment
import search.model.HostListResponse
import fragment.lifecycle.SelectTenantFragment
import app.visitor.model.VisitorAddressModel
import io.alsavel.core.utils.DateUtils2
import app.filter.FilterCriteria
import app.visitor.multiday.TenantLiteModel
import beldador.InvitationStatusCallback
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2.DateFormatter
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner
import java.util.Calendar

class VisitorFragment : HiltFragment(), AlsavelTextInputLayoutMultiSpinner.OnSelectionChangedListener {
    lateinit var binding: UpcomingBeldaDorBinding
    /**
     * The criteria as received from the activity. It is set in onAttach, read when the inputs are
     * filled, and reset and returned by the clear action.
     */
    private lateinit var upcomingBeldaDor: FilterCriteria
    /**
     * Starts as deviceFilter and is replaced by the host search result. It is passed to
     * SearchFragment as the current choice, with "" when null.
     */
    private var hostUuid: String? = null
    /**
     * Copied from typeFilter in onViewCreated and written back to typeFilter when the filter is
     * applied.
     */
    private var tenantUuid: String? = null
    override fun getToolbarAction(): String = "action_close"

    override fun getToolbarTitle(): String = getString(R.string.admin_filter)
    /**
     * Holds the tenant's name, which maps to ownerFilter, and its uuid, which maps to
     * statusFilter. The end icon sets it to null, and that clears both filters on apply in
     * enterprise buildings.
     */
    var selectedTenant: TenantLiteModel? = null
    /**
     * After onViewCreated this is the same list instance as upcomingBeldaDor.excludedTags. It is
     * handed to the visitor-type picker and written back to excludedTags.
     */
    var visitorTypeUuids: ArrayList<String> = ArrayList()
    val fragmentTag: String = "UpcomingBeldaDorFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the extra is missing, getStringExtra gives null, Gson returns null for a null string,
        // and the !! throws.
        upcomingBeldaDor = Gson().fromJson(
            (requireActivity().intent
                .getStringExtra(
                    "filter_data"
                )), FilterCriteria::class.java
        )!!
        // A tenant is restored only when statusFilter is present, and a missing ownerFilter
        // becomes "". For example, statusFilter "t1" with no owner gives a tenant built from ("",
        // "t1").
        val statusFilter = upcomingBeldaDor.statusFilter
        if (statusFilter != null) {
            selectedTenant = TenantLiteModel(
                upcomingBeldaDor.ownerFilter
                    ?: "",
                statusFilter
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the filter_menu items in the menu, dropping any items already
        // inflated into it.
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upcoming_filter, container, false)
        val model = (activity as AppCompatActivity).obtainViewModel(UpcomingBeldaDorViewModel::class.java)

        // Only a value that consume() yields is applied. A non-empty visitorEmailInput text goes
        // into sort, and otherwise sort becomes "".
        model.filterResult.observe(viewLifecycleOwner, { filterCriteria: ConsumableValue<FilterCriteria> ->
            filterCriteria.consume()?.let { filter: FilterCriteria ->
                if (!TextUtils.isEmpty(binding.visitorEmailInput.text.toString())) {
                    filter.sort = binding.visitorEmailInput.text.toString()
                } else {
                    filter.sort = ""
                }
                filter.excludedTags = visitorTypeUuids
                filter.nameFilter = binding.hostNameInput.text.toString()
                // deviceFilter is the picked host while a host name is typed; an emptied name sends no host.
                filter.deviceFilter = if (!TextUtils.isEmpty(binding.hostNameInput.text)) hostUuid else null
                filter.typeFilter = tenantUuid
                // In enterprise buildings a chosen tenant's non-null name and uuid overwrite
                // ownerFilter and statusFilter, and no tenant clears both. In other buildings both
                // keep the values they arrived with.
                if (isEnterpriseBuilding) {
                    selectedTenant?.name?.let { filter.ownerFilter = it }
                    selectedTenant?.uuid?.let { filter.statusFilter = it }
                    if (selectedTenant == null) {
                        filter.statusFilter = null
                        filter.ownerFilter = null
                    }
                }
                returnFilterResult(filter)
            }
        })
        // The consumed value is saved as invitation status under the current property uuid.
        model.accessGroupResult.observe(viewLifecycleOwner, {
            it.consume()?.let { dat ->
                BaseAdminFragment.saveInvitationStatus(getLastPropertyUuid(), dat)
            }
        })



        // The error dialog is shown only while the fragment still has a context and the message is
        // non-empty.
        model.statusResult.observe(viewLifecycleOwner, {
            it.consume()?.let { msg ->
                if ((context != null) && (!TextUtils.isEmpty(msg)))
                    PolicyManager.showErrorDialog(requireContext(), msg)
            }
        })

        model.errorMessage.observe(viewLifecycleOwner, { text: String? ->
            if (text != null) Toast.makeText(
                requireContext(),
                text, Toast.LENGTH_LONG
            ).show()
        })
        // True means loading, so the spinner shows progress and cannot be used. onViewCreated sets
        // it to true before requesting the status list.
        model.showDialogEvent.observe(viewLifecycleOwner, { isShow: Boolean ->
            if (isShow) {
                binding.multiSpinnerInput.showProgress()
                binding.multiSpinnerInput.isEnabled = false
            } else {
                binding.multiSpinnerInput.refreshEndIcon()
                binding.multiSpinnerInput.isEnabled = true
            }
        })
        // Builds parallel lists of descriptions and uuids from filterResponse.data, which must be
        // non-null here. Flag i is true when the saved tags contain data[i].uuid. For example,
        // uuids [a, b, c] with tags [c] give flags [false, false, true].
        model.filterAppliedEvent.observe(viewLifecycleOwner, {
            val multiSpinnerInput = binding.multiSpinnerInput
            val list = ArrayList<String>()
            for (i in model.filterResponse!!.data.indices) {
                list.add(model.filterResponse!!.data[i].description)
            }
            multiSpinnerInput.setAccessGroupName(list)
            val listUuid = ArrayList<String>()
            model.selectedFlags = BooleanArray(model.filterResponse!!.data.size)
            for (i in model.filterResponse!!.data.indices) {
                listUuid.add(model.filterResponse!!.data[i].uuid)
                model.selectedFlags[i] =
                    model.upcomingBeldaDorModel.tags.contains(model.filterResponse!!.data[i].uuid)
            }
            multiSpinnerInput.setAccessGroupUUID(listUuid)
            multiSpinnerInput.setAccessGroupSelected(model.selectedFlags)
            multiSpinnerInput.editText?.setText(model.upcomingBeldaDorModel.query)
            multiSpinnerInput.setMaximumValidation(false)
            // Spinner selections are reported straight to the view model.
            multiSpinnerInput.setListener(model)
            Unit
        })
        // Copies the current spinner query, tags, flags and location search text back into the
        // model's criteria.
        model.resetEvent.observe(viewLifecycleOwner, {
            model.upcomingBeldaDorModel.query = binding.multiSpinnerInput.editText?.text.toString()
            model.upcomingBeldaDorModel.tags = model.accessGroupUuids
            model.upcomingBeldaDorModel.flags = model.selectedFlags
            model.upcomingBeldaDorModel.locationFilter = model.searchText.value
            // A chosen date is moved to 23:59:59. It is stored twice: as display text in
            // sourceFilter, in the same pattern onViewCreated parses back, and converted to UTC
            // for the property's address in dateFilter.
            binding.dateTimeInput.getDate()?.let { date ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                DateFormatter.setTimeWithDefaults(calendar, 23, 59, 59, 16)
                val dateString = DateUtils2.DateFormatter.formatCalendar(
                    calendar,
                    "EEE, MMM dd, yyyy"
                )
                model.upcomingBeldaDorModel.sourceFilter = dateString
                model.upcomingBeldaDorModel.dateFilter = DateFormatter.formatZoneToUtc(getLastPropertyAddress(), calendar.time)
            }
            Unit
        })


        // onViewCreated reaches the model only through binding.viewModel, so it must be set here
        // first.
        binding.viewModel = model
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when {
            // Home finishes the activity without setting a result.
            id == android.R.id.home -> requireActivity().finish()
            // Clear discards every edit, resets the received criteria and returns them at once.
            id == R.id.action_clear -> {
                upcomingBeldaDor.reset()
                returnFilterResult(upcomingBeldaDor)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        // Progress is switched on before the invitation status list is requested. The callback is
        // given the model itself.
        binding.viewModel?.let {
            val customerUuid = getLastPropertyUuid()
            it.showDialogEvent.value = true
            it.upcomingFilterRepository.getInvitationStatusList(customerUuid, InvitationStatusCallback(it))
        }

        binding.viewModel?.let {
            // The filter is enabled only when the property policy allows both updating and reading
            // invites.
            val filterAllowed =
                PolicyManager.getPropertyPolicy().canUpdateVmInvite && PolicyManager.getPropertyPolicy().canReadVmInvite
            it.upcomingBeldaDorModel = upcomingBeldaDor
            it.filterResponse = null
            it.searchText.value = upcomingBeldaDor.locationFilter
            it.applyFilterResponse()
            it.filterEnabled.value = filterAllowed
        }

        binding.dateTimeInput.defaultToTomorrow = true
        binding.dateTimeInput.defaultDateString = getLastPropertyAddress()
        binding.dateTimeInput.initialized = false
        // A stored sourceFilter is parsed with the same pattern the reset event formats it in.
        if (!TextUtils.isEmpty(upcomingBeldaDor.sourceFilter)) binding.dateTimeInput.applyParsedDate(
            upcomingBeldaDor.sourceFilter!!,
            "EEE, MMM dd, yyyy",
            "EEE, MMM dd, yyyy"
        )
        if (activity != null) requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        binding.remarksInput.requestFocus()
        // A touch opens the visitor suggestions with what is typed (ActionTouchListener's branch).
        binding.searchInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val dialog = VisitorSuggestionFragment()
                dialog.arguments = Bundle().apply {
                    putString("visitor_name", binding.searchInput.text.toString())
                    putString("customer_uuid", getLastPropertyUuid())
                    putString("location_uuid", propertyName)
                    putBoolean("transparent_screen_type", false)
                }
                dialog.showDialog(requireActivity().supportFragmentManager, "Dialog")
            }
            false
        }
        // A touch opens the host search (TouchActionListener's branch).
        binding.hostNameInput.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                SearchFragment(getString(R.string.host), getLastPropertyUuid(), propertyName, hostUuid ?: "", null)
                    .show(requireActivity().supportFragmentManager, "Dialog")
            }
            view.onTouchEvent(event)
        }
        binding.hostNameInput.setText(upcomingBeldaDor.nameFilter)
        visitorTypeUuids = upcomingBeldaDor.excludedTags
        // sort is shown in visitorEmailInput only when it is non-empty.
        if (upcomingBeldaDor.sort.isNotEmpty()) binding.visitorEmailInput.setText(
            upcomingBeldaDor.sort
        )
        // The filter group is visible only when the property policy enables the VM feature.
        if (PolicyManager.getPropertyPolicy().vmFeatureEnabled) ViewUtils.show(binding.filterGroup)
        else ViewUtils.hide(binding.filterGroup)
        // The visitor-type picker in multi selection (ClickDispatcher's branch 10).
        binding.visitorEmailInput.setOnClickListener {
            val selector = TransferFragmentHost()
            selector.arguments = Bundle().apply {
                putStringArrayList("MULTI_SELECTED_VISITOR_TYPE_UUD", visitorTypeUuids)
                putBoolean("IS_MULTI_SELECTION_VISITOR_TYPE", true)
            }
            selector.listener = VisitorTypeSelector(this)
            selector.show(requireActivity().supportFragmentManager, TransferFragmentHost::class.java.name)
        }
        hostUuid = upcomingBeldaDor.deviceFilter
        tenantUuid = upcomingBeldaDor.typeFilter
        // A result without the host key is ignored. Otherwise the host's uuid becomes hostUuid and
        // its name fills hostNameInput, and that non-empty name is what lets deviceFilter be sent.
        registerResultListener(
            "change_host_request", viewLifecycleOwner
        ) { _, result ->
            val device = Gson().fromJson(result.getString("selected_host_model_info") ?: return@registerResultListener,
                HostListResponse.HostData::class.java)
            hostUuid = device.uuid
            binding.hostNameInput.setText(device.name)
        }

        // The picked visitor's name goes into visitorEmailInput, which becomes sort when the
        // filter is applied.
        registerResultListener("visitor_list_request", viewLifecycleOwner) { _, result ->
            val visitor = Gson().fromJson(result.getString("selected_visitor_model_info") ?: return@registerResultListener,
                VisitorAddressModel::class.java)
            binding.visitorEmailInput.setText(visitor.name)
        }

        //For enterprise
        if (isEnterpriseBuilding) {
            ViewUtils.show(binding.dateGroup)
            // The clear icon is visible only while the tenant name is non-empty. Clicking it
            // empties the name and drops selectedTenant.
            binding.dateInputLayout.setEndIconVisible(false)
            binding.visitorNameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    binding.dateInputLayout.setEndIconVisible(s?.isNotEmpty() ?: false)
                }
            })
            binding.dateInputLayout.setEndIconOnClickListener(View.OnClickListener {
                binding.visitorNameInput.setText("")
                selectedTenant = null
            })
            selectedTenant?.let {
                it.name?.let { name -> binding.visitorNameInput.setText(name) }
            }
            // The tenant picker, preselecting the current tenant (ClickDispatcher2's branch 13).
            binding.visitorNameInput.setOnClickListener {
                val picker = SelectTenantFragment()
                picker.arguments = Bundle().apply { selectedTenant?.uuid?.let { putString("SELECTED_TENANT_UUID", it) } }
                picker.tenantSelectListener = TenantCallback(this)
                picker.show(requireActivity().supportFragmentManager, SelectTenantFragment::class.java.name)
            }
        }
    }

    override fun onSelectionChanged(
        selectedList: BooleanArray,
        accessGroupUUID: ArrayList<String>
    ) {
        // Selections are forwarded to the view model only once it is bound.
        if (binding.viewModel != null)
            binding.viewModel!!.onSelectionChanged(selectedList, accessGroupUUID)
    }

    /**
     * The criteria go back as JSON under the same "filter_data" key they arrived in. A null filter
     * is serialized by Gson as "null".
     */
    fun returnFilterResult(filter: FilterCriteria?) {
        val intent = Intent()
        intent.putExtra("filter_data", Gson().toJson(filter))
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
