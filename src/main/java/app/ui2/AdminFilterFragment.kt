/*
 * Edits a SessionState filter that arrives as JSON in the activity intent's "filter_data" extra,
 * and hands it back under the same key as the activity result before finishing. onAttach parses
 * the state, and onCreateView observes the view model's access-group, tenant and error streams to
 * fill the spinners. onViewCreated starts the access-group fetch, wires the role picker and its
 * result, and copies the saved state into the fields. The header click writes the fields back into
 * the state. Spinner picks arrive through onSelectionChanged and wait in accessGroupSelected and
 * accessGroupUuids until that click.
 */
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
import app.building.Tenant
import app.databinding2.FilterBinding as FragmentAdminFilterBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import app.accesslog.ui.FunctionObserver
import app.customrole.RoleDialog
import app.filter3.FetchFilterCoroutine
import app.rolepolicy.NorriRoResponse.PolicyDetail as CustomRolePolicy
import app.log.BugfenderLogger
import app.filter2.FilterSpinnerAdapter
import app.model2.AccessGroupModel
import app.model2.SessionState
import application.MobileApplication
import com.google.gson.Gson
import filter.callbacks.LocationAccessGroupCallback
import io.alsavel.R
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
         * It returns null for null, for "" and for the literal text "null". The last case matters
         * because editText?.text.toString() gives "null" when there is no editText, so such a
         * field counts as empty.
         */
        fun emptyToNull(target: String?): String? = if (TextUtils.isEmpty(target) || target == "null") null else target

    }

    lateinit var binding: FragmentAdminFilterBinding
    /**
     * This stays null when the extra is missing, since Gson parses a null string to null.
     * onViewCreated then replaces it with a fresh SessionState, so it is non-null from then on.
     */
    var filterData: SessionState? = null
    /** The chosen role's uuid (the filter's code); the role picker and its result set it. */
    var userStatus: String? = null
    /**
     * It holds one flag per access group, in the order the filterResult data lists them, and is
     * read together with that list by position.
     */
    var accessGroupSelected = BooleanArray(0)
    /**
     * It holds the uuids of the flagged groups only, and is what the header click stores as the
     * state's tags.
     */
    var accessGroupUuids = arrayListOf<String>()
    /**
     * Labels are built in this list's order, so typeSpinner.selection indexes it directly when the
     * filter is applied.
     */
    var tenants = arrayListOf<Tenant>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        filterData = Gson().fromJson(requireActivity().intent.getStringExtra("filter_data"), SessionState::class.java)
    }

    override fun getToolbarAction(): String {
        return "action_close"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.admin_filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_admin_filter, container, false)

        val model = (activity as AppCompatActivity).obtainViewModel(FilterViewModel::class.java)
        // Each event is consumed once, and a null consume result is skipped. This keeps a
        // redelivered value from rebuilding the spinner.
        model.filterResult.observe(viewLifecycleOwner, FunctionObserver(10, { event: ConsumableValue<AccessGroupModel>? ->
            val result = event!!.consume()
            if (result != null) {
                // The spinners leave loading only here. If the access-group result never arrives,
                // both keep showing progress.
                setLoading(false)
                if (result.data.isNotEmpty() && PolicyManager.getPropertyPolicy().canReadAccessGroup) {
                    binding.filterStatusSpinner.setListener(this)
                    // Saved flags are reused when non-empty; otherwise all groups start unflagged.
                    // zip stops at the shorter list, so flags [true,false,true] over groups A,B,C
                    // give uuids [A,C]. Saved flags longer than the group list are cut off.
                    accessGroupSelected = if ((filterData?.flags?.size ?: 0) > 0) filterData?.flags!! else BooleanArray(result.data.size)
                    // Apply sends the groups the flags pick, the ones the field shows; the spinner
                    // offers every group.
                    accessGroupUuids = ArrayList(result.data.zip(accessGroupSelected.toList()).filter { it.second }.map { it.first.uuid })
                    binding.filterStatusSpinner.setAccessGroupName(ArrayList(result.data.map { it.name }))
                    binding.filterStatusSpinner.setAccessGroupUUID(ArrayList(result.data.map { it.uuid }))
                    binding.filterStatusSpinner.setAccessGroupSelected(accessGroupSelected)

                } else {
                    // Without groups or read permission, both the field and its clear icon are
                    // hidden.
                    binding.filterStatusSpinner.visibility = View.GONE
                    binding.filterClearIcon.visibility = View.GONE
                }
                binding.searchInput.requestFocus()

            }
        }))
        model.filterItems.observe(viewLifecycleOwner, FunctionObserver(9, { event: ConsumableValue<ArrayList<Tenant>>? ->
            val result = event!!.consume()
            if (result != null) {
                tenants = result
                // The tenant picker appears only with tenants and the tenant policy. Otherwise it
                // and the refresh icon are hidden.
                if (tenants.isNotEmpty() && PolicyManager.getPropertyPolicy().hasTenantPolicy) {
                    val tenantName = ArrayList<String>()
                    for (i in tenants.indices) {
                        // Community locations label a tenant by its two address lines joined with
                        // a space; other locations use the tenant name.
                        tenantName.add(if (loadLastPropertyLocation()?.location?.type.equals("COMMUNITY", true)) tenants[i].addressLine1 + " " + tenants[i].addressLine2 else tenants[i].name)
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

        model.errorMessage.observe(viewLifecycleOwner, FunctionObserver(9, { event: ConsumableValue<String>? ->
            event!!.consume()?.let {
                // The dialog needs an attached context and is skipped for an empty message.
                if (context != null && !TextUtils.isEmpty(it)) {
                    PolicyManager.showErrorDialog(requireContext(), it)
                }
            }
        }))


        binding.setFilterViewModel(model)
        // Without this, the fragment's menu items, including clear, would not show.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            android.R.id.home -> {
                // Back returns the state as last applied. Field edits not yet applied by the
                // header click are not copied in.
                submitResult()
            }
            R.id.action_clear -> {
                // Clear resets the state before returning it. If the state is still null, nothing
                // is reset and the result carries no filter.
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
        // The menu is cleared first, so only filter_menu's items show for this screen.
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        // ScreenTitles' entry for this screen (ScreenRegistry names every screen and stays out).
        EventManager.screenView("Users Filter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        // Loading starts before the fetch and ends in the filterResult observer.
        setLoading(true)
        binding.filterStatusSpinner.setFullScreenMode(requireActivity())
        binding.filterViewModel?.let { viewModel ->
            val customerUUID = getLastPropertyUuid()
            val locationUUID = propertyName
            // This flag picks which of the repository's two services the fetch uses.
            val mercuryAccess = isMercuryHardware
            // Offline, nothing is fetched; the view model is marked not loading, enabled and
            // "NoInternet".
            if (SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val callback = LocationAccessGroupCallback(viewModel, locationUUID)
                val repository = viewModel.filterRepository
                // Each access system has its own filter service
                val service = if (mercuryAccess) repository.mercuryAccessGroup else repository.filterService
                // The fetch runs in the repository's scope. Its results reach the observers above
                // through the callback, which holds the view model and location.
                repository.scope.launch {
                    FetchFilterCoroutine(service, customerUUID, locationUUID, repository, callback).run()
                }
            } else {
                viewModel.loading.setValue(false)
                viewModel.enabled.setValue(true)
                viewModel.responseState.setValue("NoInternet")
            }
        }
        binding.nameInput.setOnTouchListener { view, motionEvent ->
            // ACTION_DOWN only, while attached: the role picker, with no selection as "".
            if (motionEvent.action == 0 && activity != null) {
                val roleDialog = RoleDialog(getString(R.string.filter_role), userStatus ?: "", getLastPropertyUuid())
                roleDialog.show(requireActivity().supportFragmentManager, "Dialog")
            }
            // The event is passed on, so the field keeps its normal touch handling, and its return
            // value becomes the listener's.
            view.onTouchEvent(motionEvent)
        }

        setFragmentResultListener("change_custom_role_policy_request") { requestKey, result ->
            try {
                // A result without the policy JSON clears the role name and uuid. A parse failure
                // is only logged and leaves the field and role unchanged.
                if (requestKey == "change_custom_role_policy_request" && result.getString("selected_custom_role_policy_uuid") != null) {
                    val norriRo = Gson().fromJson(result.getString("selected_custom_role_policy_uuid"), CustomRolePolicy::class.java)!!
                    binding.nameInput.setText(norriRo.description)
                    userStatus = norriRo.uuid
                } else {
                    binding.nameInput.setText("")
                    userStatus = null
                }
            } catch (ex: Exception) {
                BugfenderLogger.log("AlsavelLogger", ex.localizedMessage)
            }
        }

        // These three statuses become the category list through the view model's filterList.
        val typeList = arrayListOf<String>()
        typeList.addAll(listOf(
                UserStatusEnum.ALL.value,
                UserStatusEnum.ACTIVE.value,
                UserStatusEnum.DELETED.value
        ))

        binding.filterViewModel?.let { viewModel ->
            viewModel.filterList.setValue(typeList)
            if (!SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                viewModel.loading.setValue(false)
                viewModel.enabled.setValue(true)
                viewModel.responseState.setValue("NoInternet")
            }
        }

        // First, each non-empty field is copied into the state. Then each emptied field clears its
        // entries. For example, an empty search box sets title to "" rather than keeping the old
        // title.
        binding.filterHeader.setOnClick {
            val state = filterData
            emptyToNull(binding.searchInput.text.toString())?.let { state?.title = it }
            // The access-group text, tags and flags are saved together, so the chosen groups
            // follow the field's visible text.
            emptyToNull(binding.filterStatusSpinner.editText?.text.toString())?.let {
                state?.subtitle = it
                state?.tags = accessGroupUuids
                state?.flags = accessGroupSelected
            }
            emptyToNull(binding.nameInput.text.toString())?.let {
                state?.code = userStatus
                state?.email = it
                state?.region = propertyName
            }
            emptyToNull(binding.categorySpinner.selectedItem.toString())?.let { state?.status = it }
            // When the access-group field is empty, the tags are cleared, but the current flags
            // are still saved.
            if (binding.filterStatusSpinner.editText?.text.toString().isEmpty()) {
                state?.subtitle = ""
                state?.tags = ArrayList()
                state?.flags = accessGroupSelected
            }
            if (binding.searchInput.text.toString().isEmpty()) state?.title = ""
            // An emptied role field clears the role (its uuid, name and location).
            if (binding.nameInput.text.toString().isEmpty()) {
                state?.code = null
                state?.email = null
                state?.region = null
            }
            // The tenant label becomes blockReason, and the tenant's uuid at the spinner's index
            // becomes note, with an empty uuid stored as null.
            emptyToNull(binding.typeSpinner.selectedItem.toString())?.let {
                state?.blockReason = it
                state?.note = tenants[binding.typeSpinner.selection].uuid.let { uuid -> if (uuid.isNullOrEmpty()) null else uuid }
            }
            submitResult()
        }
        // On restore, userStatus takes the saved code, so the role picker opens with the saved
        // role selected.
        if (filterData == null) {
            filterData = SessionState()
        } else {
            binding.searchInput.setText(filterData?.title)
            binding.filterStatusSpinner.editText?.setText(filterData?.subtitle)
            binding.nameInput.setText(filterData?.email)
            userStatus = filterData?.code
            binding.categorySpinner.editText?.setText(filterData?.status)
            binding.typeSpinner.editText?.setText(filterData?.blockReason)
        }
        binding.searchInput.requestFocus()
    }

    /**
     * The spinner pushes its full flag array and the chosen uuids. They replace the stored ones
     * and stay unsaved until the header click.
     */
    override fun onSelectionChanged(selectedList: BooleanArray, accessGroupUUID: ArrayList<String>) {
        accessGroupSelected = selectedList
        accessGroupUuids = accessGroupUUID
    }

    private fun submitResult() {
        val result = Intent()
        // The result uses the same "filter_data" key the fragment read in onAttach, so the caller
        // parses both the same way.
        result.putExtra("filter_data", Gson().toJson(filterData))
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    /**
     * The two spinners end loading differently: the access-group field restores its end icon, and
     * the tenant picker hides its progress.
     */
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
