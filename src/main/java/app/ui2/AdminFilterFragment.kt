package app.ui2

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.analytics.ProviderUtils
import app.binding.adapters.ScreenRegistry
import app.building.Tenant
import app.databinding2.FragmentAdminFilterBinding
import app.dispatch.ResultDispatcher
import app.filter2.FilterSpinnerAdapter
import app.hilt.fragment2.ObserverHolderThird
import app.model2.AccessGroupModel
import app.model2.SessionState
import app.observers2.TaggedCallbackObserver
import app.observers2.ViewAllCallbackObserver
import app.startup.AlsavelApplication
import app.card.details.SelectorTouchListener
import app.click2.ClickDispatcher2
import com.google.gson.Gson
import filter.callbacks.LocationAccessGroupCallback
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.filter.viewModel.FilterViewModel
import io.alsavel.admin.users.model.UserStatusEnum
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils.SystemUtils
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner
import kotlinx.coroutines.launch

class AdminFilterFragment : HiltFragment(), AlsavelTextInputLayoutMultiSpinner.OnSelectionChangedListener {

    companion object {
        /**
         * Null, "" and the literal text "null" all map to null. Any other value, e.g. "a", is
         * returned unchanged.
         */
        fun emptyToNull(target: String?): String? = if (TextUtils.isEmpty(target) || target == "null") null else target

    }

    private lateinit var binding: FragmentAdminFilterBinding
    private var filterData: SessionState? = null
    private var userStatus: String? = null
    private var accessGroupSelected = BooleanArray(0)
    private var accessGroupUuids = arrayListOf<String>()
    private var tenants = arrayListOf<Tenant>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The saved filter is parsed here, before onViewCreated reads filterData to fill the
        // inputs.
        filterData = Gson().fromJson(requireActivity().intent.getStringExtra("filter_data"), SessionState::class.java)
    }

    override fun getCloseActionKey(): String {
        return "action_close"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.admin_filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAdminFilterBinding.inflate(inflater, container, false)

        val model = (activity as DetailActivity).obtainViewModel(FilterViewModel::class.java)
        model.filterResult.observe(viewLifecycleOwner, ObserverHolderThird(10, { event: ConsumableValue<AccessGroupModel?>? ->
            val result = event!!.consume()
            if (result != null) {
                setLoading(false)
                if (result.data.isNotEmpty() && PolicyManager.getPropertyPolicy().accessGroupFilterEnabled) {
                    binding.filterStatusSpinner.setListener(this)
                    accessGroupUuids = ArrayList(result.data.map { it.uuid })
                    // Saved flags are used whenever they have at least one entry. Otherwise every
                    // group starts unselected, e.g. three groups give [false, false, false].
                    accessGroupSelected = if ((filterData?.flags?.size ?: 0) > 0) filterData?.flags!! else BooleanArray(result.data.size)
                    binding.filterStatusSpinner.setAccessGroupName(ArrayList(result.data.map { it.name }))
                    binding.filterStatusSpinner.setAccessGroupUUID(accessGroupUuids)
                    binding.filterStatusSpinner.setAccessGroupSelected(accessGroupSelected)

                } else {
                    binding.filterStatusSpinner.visibility = View.GONE
                    binding.filterClearIcon.visibility = View.GONE
                }
                binding.searchInput.requestFocus()

            }
        }))
        model.filterItems.observe(viewLifecycleOwner, TaggedCallbackObserver(9, { event: ConsumableValue<ArrayList<Tenant>?>? ->
            val result = event!!.consume()
            if (result != null) {
                tenants = result
                if (tenants.isNotEmpty() && PolicyManager.getPropertyPolicy().tenantFilterEnabled) {
                    val tenantName = ArrayList<String>()
                    for (i in tenants.indices) {
                        // Tenants at COMMUNITY locations (ignoring case) are labelled by their two
                        // address lines joined with one space. Tenants anywhere else use their
                        // name.
                        tenantName.add(if (getUserInfo()?.location?.type.equals("COMMUNITY", true)) tenants[i].addressLine1 + " " + tenants[i].addressLine2 else tenants[i].name)
                    }
                    binding.refreshIcon.visibility = View.VISIBLE
                    binding.typeSpinner.visibility = View.VISIBLE
                    binding.typeSpinner.setAdapter(FilterSpinnerAdapter(binding.typeSpinner, tenantName))

                } else {
                    binding.refreshIcon.visibility = View.GONE
                    binding.typeSpinner.visibility = View.GONE
                }
            }
        }))

        model.errorMessage.observe(viewLifecycleOwner, ViewAllCallbackObserver(9, { event: ConsumableValue<String?>? ->
            event!!.consume()?.let {
                // Once detached, context is null; this check stops requireContext() from throwing
                // when a late error arrives.
                if (context != null && !TextUtils.isEmpty(it)) {
                    PolicyManager.showErrorDialog(requireContext(), it)
                }
            }
        }))


        binding.setFilterViewModel(model)
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            android.R.id.home -> {
                submitResult()
            }
            R.id.action_clear -> {
                // Clear resets every field and returns at once; it does not leave the screen open
                // for editing.
                filterData?.reset()
                submitResult()
            }
            else -> {
                result = super.onOptionsItemSelected(item)
            }
        }
        return result
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing items are removed first so that filter_menu is not added on top of items from
        // the host.
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        val eventManager = EventManager.getInstance(requireContext())
        requireActivity()
        ProviderUtils.logClassName(AdminFilterFragment::class.java, "FilterFragment::class.java.simpleName", ScreenRegistry.getInstance(), eventManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        // Progress is stopped only from the filterResult observer, so the type spinner keeps
        // spinning until access groups arrive.
        setLoading(true)
        binding.filterStatusSpinner.setFullScreenMode(requireActivity())
        binding.filterViewModel?.let { viewModel ->
            val customerUUID = getCustomerUuid()
            val locationUUID = getLocationUuid()
            val mercuryAccess = useMercuryAccess()
            if (SystemUtils.isNetworkAvailable(AlsavelApplication.getInstance())) {
                val callback = LocationAccessGroupCallback(viewModel, locationUUID)
                val repository = viewModel.repository
                // Each access system has its own filter service
                val service = if (mercuryAccess) repository.mercuryFilterService else repository.filterService
                // The fetch runs in the repository's scope, not the view's lifecycle.
                repository.scope.launch {
                    repository.fetchFilterOptions(service, customerUUID, locationUUID, callback)
                }
            } else {
                viewModel.isLoading.j(false)
                viewModel.showError.j(true)
                viewModel.errorType.j("NoInternet")
            }
        }
        binding.nameInput.setOnTouchListener(SelectorTouchListener(this, 1))

        setFragmentResultListener("change_custom_role_policy_request", viewLifecycleOwner, ResultDispatcher(12, this))

        val typeList = arrayListOf<String>()
        typeList.addAll(listOf(
                UserStatusEnum.ALL.value,
                UserStatusEnum.ACTIVE.value,
                UserStatusEnum.DELETED.value
        ))

        binding.filterViewModel?.let { viewModel ->
            viewModel.userStatusList.j(typeList)
            if (!SystemUtils.isNetworkAvailable(AlsavelApplication.getInstance())) {
                viewModel.isLoading.j(false)
                viewModel.showError.j(true)
                viewModel.errorType.j("NoInternet")
            }
        }

        binding.filterHeader.setClickListener(ClickDispatcher2(8, this))
        // With no incoming filter, an empty state is created so that Clear and submit act on an
        // object rather than null.
        if (filterData == null) {
            filterData = SessionState()
        } else {
            binding.searchInput.setText(filterData?.title)
            binding.filterStatusSpinner.editText?.setText(filterData?.subtitle)
            binding.nameInput.setText(filterData?.email)
            // The user status is restored to this field only; no view shows it here.
            userStatus = filterData?.code
            binding.categorySpinner.editText?.setText(filterData?.status)
            binding.typeSpinner.editText?.setText(filterData?.blockReason)
        }
        binding.searchInput.requestFocus()
    }

    override fun onSelectionChanged(selectedList: BooleanArray, accessGroupUUID: ArrayList<String>) {
        // The spinner's arrays replace the stored ones wholesale rather than being merged.
        accessGroupSelected = selectedList
        accessGroupUuids = accessGroupUUID
    }

    /**
     * The filter goes back under the same "filter_data" key it was read from, always as RESULT_OK,
     * and the screen closes.
     */
    private fun submitResult() {
        val result = Intent()
        result.putExtra("filter_data", Gson().toJson(filterData))
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.filterStatusSpinner.showProgress()
            binding.typeSpinner.showProgress()
        } else {
            binding.filterStatusSpinner.refreshEndIcon()
            binding.typeSpinner.hideProgress()
        }
    }

}
