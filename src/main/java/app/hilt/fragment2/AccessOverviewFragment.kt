/*
 * Shows a user's access overview list and lets an admin activate or suspend access from the
 * options menu. onAttach reads the user UUID from the activity intent. onCreateView binds an
 * AccessOverviewListViewModel and wires its LiveData events to error dialogs, empty-state views
 * and menu state, and onViewCreated installs a LocationAdapter and starts the first load. The
 * order matters: binding is assigned in onCreateView and the adapter in onViewCreated, and both
 * are lateinit. Menu visibility follows menuOptions, which the view model sets, and leaving via
 * home returns a refresh flag to the calling activity.
 */
package app.hilt.fragment2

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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding2.AccessOverviewBinding
import app.log.BugfenderLogger
import app.location2.LocationAdapter
import injection.StringHelpers
import io.alsavel.admin.accessOverview.models.EnumActivateSuspendMenuOptions
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView

class AccessOverviewFragment : HiltFragment(), SwipeRefreshLayout.OnRefreshListener, AlsavelRecyclerView.RecyclerViewListener {
    companion object {
        /**
         * Read as kind 0 by ObserverHolderThird; it is a plain val, not a compile-time constant.
         */
        val DEFAULT_CODE = 0
    }
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AccessOverviewBinding
    /**
     * Assigned in onViewCreated; the activate and suspend actions read it to pick item names
     * through namesWhere.
     */
    private lateinit var accessOverViewAdapter: LocationAdapter
    private var optionsMenu: Menu? = null
    /**
     * Empty until onAttach copies the intent extra; it stays empty when the extra is missing and
     * is still passed to every load call.
     */
    private var userUuid: String = ""
    /**
     * Starts at NONE, so both the activate and suspend items stay hidden until the view model
     * emits an option.
     */
    private var menuOptions: EnumActivateSuspendMenuOptions = EnumActivateSuspendMenuOptions.NONE
    /**
     * Recomputed through getLastPropertyUuid on every read, so each load uses the current value
     * rather than one captured at attach time.
     */
    private val customerUuid: String
        get() = getLastPropertyUuid()

    override fun getToolbarAction(): String =
        "action_back"

    override fun onError() {
    }

    override fun getToolbarTitle(): String {
        val title = getString(io.alsavel.R.string.access_overview)
        return title
    }

    /**
     * Reloads with the same customer and user UUIDs as the first load, and does nothing if the
     * binding holds no view model.
     */
    override fun onRefresh() {
        val vm = binding.viewModel
        vm?.loadAccessOverviewList(customerUuid, userUuid)
    }

    override fun onRetry() {
    }

    override fun onAttach(context: Context) {
        var userUuid : String?
        super.onAttach(context)
        // Returns before touching the intent when no host activity is attached.
        if (activity == null) {
            return
        }
        userUuid = requireActivity().intent.getStringExtra("INTENT_USER_UUID")
        // A missing extra becomes an empty string so the field stays non-null; the empty check
        // below then reports it remotely and with a toast.
        if (userUuid == null) {
            userUuid = ""
        }
        this.userUuid = userUuid
        if (userUuid.isEmpty()) {
            BugfenderLogger.logRemote("AccessOverviewFragment", "onAttach: UserUuid not found")
            val context = requireContext()
            val message = getString(io.alsavel.R.string.txt_user_id_not_found)
            // Failures while showing the toast are caught and logged; appendAndLog runs only when
            // logAndGetMessage returns non-null.
            try {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the activity or other fragments, so only the entries
        // from menu_access_overview remain.
        menu.clear()
        inflater.inflate(io.alsavel.R.menu.menu_access_overview, menu)
        optionsMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = AccessOverviewBinding.inflate(inflater, container, false)
        val activity = activity as AppCompatActivity
        // The view model is obtained through the host activity, and the cast above throws if the
        // host is not an AppCompatActivity.
        val vm = activity.obtainViewModel(AccessOverviewListViewModel::class.java)
        // Every observer uses viewLifecycleOwner, so it stops receiving values once this view is
        // destroyed and is added again if the view is recreated.
        vm.errorMessage.observe(viewLifecycleOwner, ErrorObserver(vm, this, 0))
        vm.errorResId.observe(viewLifecycleOwner, ErrorResObserver(vm, this, 0))
        vm.errorEvent.observe(viewLifecycleOwner, FunctionObserver(0) { value ->
            val event = value as ConsumableValue<*>
            // A dialog appears only when consume() yields a non-null result; the text shown is
            // event.value, and an empty string shows nothing.
            if (event.consume() as String? != null) {
                val message = event.value as String
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        })
        vm.activateSuspendOptions.observe(viewLifecycleOwner, SecondFunctionObserver(0) { value ->
            val options = (value as ConsumableValue<*>).consume() as EnumActivateSuspendMenuOptions?
            if (options != null) {
                // Storing the option and invalidating the menu makes the system call
                // onPrepareOptionsMenu, which applies the new visibility.
                menuOptions = options
                requireActivity().invalidateOptionsMenu()
            }
        })
        // The lambda uses this.binding, which is assigned only below; that works because LiveData
        // delivers to a view-lifecycle observer only once the view is started, after onCreateView
        // returns.
        vm.networkErrorEvent.observe(viewLifecycleOwner) { value ->
            val event = value as ConsumableValue<*>
            if (event.consume() as String? != null) {
                val message = event.value as String
                if (context != null) {
                    // The message string picks the empty-state look: for example "NoInternet"
                    // shows the no-internet icon and texts, while "NoResponse" or any other text
                    // shows the generic error with the message itself as the detail.
                    when (message) {
                        "NoAccessOverview" -> AlsavelEmptyStateView.setError(
                            this.binding.emptyState, io.alsavel.R.drawable.ic_no_list,
                            io.alsavel.R.string.txt_no_access_overview_found,
                            requireContext().getString(io.alsavel.R.string.txt_no_user_groups_are_available)
                        )
                        "NoInternet" -> AlsavelEmptyStateView.setError(
                            this.binding.emptyState, io.alsavel.R.drawable.ic_no_internet,
                            io.alsavel.R.string.no_internet_connection_title,
                            requireContext().getString(io.alsavel.R.string.no_internet_connection_detail)
                        )
                        "NoResponse" -> AlsavelEmptyStateView.setError(
                            this.binding.emptyState, io.alsavel.R.drawable.ic_something_wrong,
                            io.alsavel.R.string.something_went_wrong_title, message
                        )
                        else -> AlsavelEmptyStateView.setError(
                            this.binding.emptyState, io.alsavel.R.drawable.ic_something_wrong,
                            io.alsavel.R.string.something_went_wrong_title, message
                        )
                    }
                }
            }
        }
        // Set before returning so that onViewCreated and the menu actions can reach the view model
        // through binding.
        binding.viewModel = vm
        this.binding = binding
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        return this.binding.root
    }

    override fun onLoadMore() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val booleanValue: Boolean
        when (item.itemId) {
            android.R.id.home -> {
                // Home finishes the whole activity with a result rather than popping this
                // fragment.
                finishWithResult()
                booleanValue = true
            }
            io.alsavel.R.id.action_activate -> {
                val vm = binding.viewModel
                // Activate sends false together with the adapter's names matching true; the
                // suspend branch below sends the inverse pair.
                vm?.loadCardAccess(customerUuid, userUuid, false, accessOverViewAdapter.namesWhere(true))
                booleanValue = true
            }
            io.alsavel.R.id.action_suspend -> {
                val vm = binding.viewModel
                vm?.loadCardAccess(customerUuid, userUuid, true, accessOverViewAdapter.namesWhere(false))
                booleanValue = true
            }
            else -> booleanValue = super.onOptionsItemSelected(item)
        }
        return booleanValue
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val activateOption = menu.findItem(io.alsavel.R.id.action_activate)
        val suspendOption = menu.findItem(io.alsavel.R.id.action_suspend)
        // For example, ACTIVATE_ONLY shows only the activate item, SUSPEND_ONLY shows only
        // suspend, and NONE hides both.
        when (menuOptions) {
            EnumActivateSuspendMenuOptions.ACTIVATE_AND_SUSPEND_BOTH -> {
                val visibility = true
                suspendOption.isVisible = visibility
                activateOption.isVisible = visibility
            }
            EnumActivateSuspendMenuOptions.ACTIVATE_ONLY -> {
                val visibility = false
                suspendOption.isVisible = visibility
                activateOption.isVisible = true
            }
            EnumActivateSuspendMenuOptions.SUSPEND_ONLY -> {
                val visibility = true
                suspendOption.isVisible = visibility
                activateOption.isVisible = false
            }
            EnumActivateSuspendMenuOptions.NONE -> {
                val visibility = false
                suspendOption.isVisible = visibility
                activateOption.isVisible = visibility
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        // Lets data-binding expressions observe the view model's LiveData while this view is
        // alive.
        binding.setLifecycleOwner(viewLifecycleOwner)
        // The listener gets this fragment so it can open selection dialogs over the host activity.
        val adapter = LocationAdapter(LocationListener(this))
        this.accessOverViewAdapter = adapter
        binding.recyclerView.getRecyclerView().setAdapter(adapter)
        binding.recyclerView.setListener(this)
        val vm = binding.viewModel
        // Initial load, which runs once per view creation; onRefresh repeats the same call.
        vm?.loadAccessOverviewList(customerUuid, userUuid)
    }

    fun finishWithResult() {
        val result = Intent()
        val vm = binding.viewModel
        // The extra is null when the binding holds no view model.
        result.putExtra("refresh_location_info", vm?.requestCompleted)
        // RESULT_OK is set whatever requestCompleted holds, so only the extra tells outcomes
        // apart.
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }
}
