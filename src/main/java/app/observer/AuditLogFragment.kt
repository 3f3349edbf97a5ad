/*
 * Shows a paged audit log for the current property, optionally narrowed to one user, inside
 * AdminActivityLogFragment. onCreate sets an empty filter and registers the filter-screen
 * launcher; onCreateView binds the activity-scoped view model and its events; onViewCreated picks
 * the time zone, builds the adapter and loads the first page. onRefresh and onLoadMore both go
 * through loadPage, which skips repeat requests via lastRequestedPage and either calls the
 * repository with an AuditLogCallback or posts "NoInternet". The last empty-state key is kept in
 * pendingEmptyState and redrawn whenever the options menu is prepared.
 */
package app.observer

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
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.admin.base.BaseAdminFragment
import application.MobileApplication
import auditcallback.AuditLogCallback
import params.ShareParams
import com.google.gson.Gson
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding2.AuditLogBinding
import io.alsavel.R
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelRecyclerView
import app.filter.FilterCallbackHolder
import app.filter.ToggleListener
import app.log.BugfenderLogger
import app.api3.NetworkManager
import app.tasks.LiveDataUtils
import app.observers2.AdminActivityLogFragment
import java.util.TimeZone

class AuditLogFragment(filterCallbackHolder: FilterCallbackHolder? = null) :
    BaseAdminFragment(), AlsavelRecyclerView.RecyclerViewListener {
    /**
     * Compared with lastPropertyIndex in updateFilterIcon; a mismatch means the property changed,
     * which clears the filter and reloads.
     */
    private var propertyId: Int = 0
    private var userId: String? = null
    /**
     * Page size sent to the server and also the divisor onLoadMore uses to work out the next page
     * number.
     */
    private val pageCount = 10
    private lateinit var filter: ShareParams
    /**
     * Page number of the last request; loadPage skips a page equal to it. 0 means nothing
     * requested yet.
     */
    private var lastRequestedPage = 0
    private lateinit var fragmentAuditLogBinding: AuditLogBinding
    private lateinit var adapter: AuditLogAdapter
    /**
     * Set in onCreateOptionsMenu; updateFilterIcon reads it, so that method must not run before
     * the menu exists.
     */
    private lateinit var optionMenu: Menu
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            requireArguments().getBoolean("activity_log_screen_type", false)
            // Stays null when the argument is absent and is passed as-is to the repository fetch.
            userId = requireArguments().getString("activity_log_user_id", null)
        }
    }

    private lateinit var mTimeZone: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filter = ShareParams()
        propertyId = lastPropertyIndex
        // Registered in onCreate so the launcher exists before the filter action can launch it. A
        // result with no data leaves the filter unchanged.
        auditLogFilterResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                // The filter screen returns the filter as JSON under "filter_data"; it replaces
                // the current filter, then the icon is updated and the list reloads from page 1.
                val bundle = Gson().fromJson(
                    result.data!!.getStringExtra("filter_data"),
                    ShareParams::class.java
                )
                filter = bundle
                updateFilterIcon()
                onRefresh()
            }
        }
    }

    lateinit var auditLogFilterResult: ActivityResultLauncher<Intent>
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so inflating admin_menu again does not add duplicate items.
        menu.clear()
        inflater.inflate(R.menu.admin_menu, menu)
        optionMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // May detect a property change and trigger onRefresh before the screen-view event is
        // logged.
        updateFilterIcon()
        super.onPrepareOptionsMenu(menu)
        if (activity == null) {
            return
        }
        EventManager.getInstance2(requireContext())
        // The screen's title in ScreenRegistry (which stays out of the build until the screens it
        // names are in).
        EventManager.screenView("Audit Log")

        // Redraws the last empty state; loadPage clears it as soon as a new request starts.
        pendingEmptyState?.let {
            showEmptyState(it)
        }
    }

    override fun getToolbarTitle(): String =
        getString(R.string.activity_list_title)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            requireActivity().finish()
        } else if (itemId == R.id.action_filter) {
            // Opens the filter screen by class name, passing the current filter as JSON so it can
            // be edited; the result arrives through auditLogFilterResult.
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra(
                "fragment_type",
                1001030L
            )
            val gson = Gson()
            val jsonString = gson.toJson(filter)
            intent.putExtra("filter_data", jsonString)
            auditLogFilterResult.launch(intent)
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentAuditLogBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_audit_log, container, false)
        val activity: AppCompatActivity = getActivity() as AppCompatActivity
        // Obtained from the activity, so the view model is scoped to the activity rather than this
        // fragment.
        val model: AuditLogViewModel = activity.obtainViewModel(AuditLogViewModel::class.java)
        // Reads value rather than calling consume(), unlike toastEvent below; null or empty
        // messages are ignored by showEmptyState.
        model.messageEvent.observe(viewLifecycleOwner) { event: ConsumableValue<String>? ->
            val s = event?.value ?: return@observe
            showEmptyState(s)
        }
        // Shows an error dialog only when consume() returns a non-empty message and the fragment
        // still has a context.
        model.toastEvent.observe(viewLifecycleOwner)
        { event: ConsumableValue<String> ->
            val msg = event.consume()
            if (msg != null) {
                val msgString = msg
                if (context != null && !TextUtils.isEmpty(msgString)) {
                    PolicyManager.showErrorDialog(requireContext(), msgString)
                }
            }
        }
        // Despite its name, this event carries an HTTP error code, which is turned into a toast.
        model.pageChangeEvent.observe(viewLifecycleOwner) { errorCode: Int? ->
            errorCode?.let { NetworkManager.showHttpErrorToast(it, requireContext()) }

        }
        fragmentAuditLogBinding.setViewModel(model)
        setHasOptionsMenu(true)
        return fragmentAuditLogBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a lifecycle owner the layout's LiveData bindings would not update.
        fragmentAuditLogBinding.lifecycleOwner = viewLifecycleOwner
        val parentFragment = parentFragment
        if (parentFragment is AdminActivityLogFragment) {
            val systemTimeZone = TimeZone.getDefault().id.toString()
            mTimeZone = getLastPropertyAddress()//default show fetched timeZone
            // The parent's loadingState picks the zone: true means the system time zone, false or
            // unset means getLastPropertyAddress().
            if (parentFragment.loadingState.value != null) {
                // Example: if the parent's loadingState is true, dates show in the device zone; if
                // false, in getLastPropertyAddress().
                mTimeZone =
                    if (parentFragment.loadingState.value!!) systemTimeZone else getLastPropertyAddress()
            }
            if (context != null) {
                adapter = AuditLogAdapter(requireActivity(), mTimeZone)
                fragmentAuditLogBinding.recyclerView.setAdapter(adapter)
            }
            // Each later change of the parent's flag swaps the adapter's zone and reloads from
            // page 1.
            parentFragment.loadingState.observe(
                viewLifecycleOwner
            ) { showSystemTimeZone: Boolean? ->
                mTimeZone = if (showSystemTimeZone == true) systemTimeZone else getLastPropertyAddress()
                adapter.locationTimeZone = mTimeZone
                onRefresh()
            }
        }
        // The header toggle writes back to the parent's loadingState, which the observer above
        // hands to the adapter as its zone before reloading.
        adapter.listener = object : ToggleListener {
            override fun onToggle(isChecked: Boolean) {
                if (parentFragment is AdminActivityLogFragment) {
                    parentFragment.loadingState.value = isChecked
                }
            }
        }
        fragmentAuditLogBinding.recyclerView.setListener(this)
        onRefresh()
    }

    private fun loadPage(page: Int, filter: ShareParams) {
        // Example: two onLoadMore calls with 10 logs shown both ask for page 2; the second returns
        // here.
        if (lastRequestedPage == page || context == null) {
            return
        }
        lastRequestedPage = page
        // Clears the stored empty state so a stale message is not redrawn while the new page
        // loads.
        pendingEmptyState = null
        val viewModel = fragmentAuditLogBinding.mViewModel
        if (viewModel != null) {
            val propertyId = propertyId.toString()
            val userId = userId
            val pageNumber = page.toString()
            val pageCount = pageCount.toString()
            viewModel.isFetching.value = true
            // Offline: lastRequestedPage goes back to INITIAL_PAGE so the same page can be
            // retried, the fetching flag stops, and "NoInternet" reaches showEmptyState through
            // messageEvent.
            if (AppUtils.isNetworkAvailable(MobileApplication.application)) {
                val callback =
                    AuditLogCallback(viewModel, pageNumber, filter)
                viewModel.auditLogRepository.fetch(
                    propertyId,
                    userId,
                    pageNumber,
                    pageCount,
                    filter,
                    callback
                )
            } else {
                lastRequestedPage = INITIAL_PAGE
                viewModel.isFetching.value = false
                viewModel.isRefreshing.value = true
                LiveDataUtils.postValue("NoInternet", viewModel.messageEvent)
            }
        }
    }

    override fun onLoadMore() {
        val viewModel = fragmentAuditLogBinding.mViewModel
        if (viewModel != null) {
            // Loads more only once at least the view model's pageSize logs are shown.
            if (adapter.auditLogs.size >= viewModel.pageSize) {
                // Integer division gives the next page. Example: 20 logs with pageCount 10 gives
                // page 3; 25 logs also gives 3, and once page 3 has been requested the loadPage
                // guard skips it.
                val page = (adapter.auditLogs.size / pageCount) + 1
                loadPage(page, filter)
            }
        } else {
            BugfenderLogger.log("AppLogger", getString(R.string.view_model_not_initialize))
        }
    }

    private var pendingEmptyState: String? = null
    /**
     * Saves the key so onPrepareOptionsMenu can redraw it. Known keys pick a fixed icon and text;
     * any other string is shown as the detail text itself.
     */
    private fun showEmptyState(error: String) {
        if (context == null || TextUtils.isEmpty(error)) {
            return
        }
        pendingEmptyState = error
        when (error) {
            "NoAuditLog" -> AlsavelRecyclerView.showErrorState(
                fragmentAuditLogBinding.recyclerView,
                R.drawable.ic_no_log,
                R.string.no_audit_log,
                requireContext().getString(R.string.no_audit_log_detail)
            )

            "NoFilterAuditLog" -> AlsavelRecyclerView.showErrorState(
                fragmentAuditLogBinding.recyclerView,
                R.drawable.ic_no_log,
                R.string.no_audit_log,
                requireContext().getString(R.string.try_with_different_filter)
            )

            "NoInternet" ->
                AlsavelRecyclerView.showErrorState(
                    fragmentAuditLogBinding.recyclerView,
                    R.drawable.ic_no_internet,
                    R.string.no_internet_connection_title,
                    requireContext().getString(R.string.no_internet_connection_detail)
                )

            else -> AlsavelRecyclerView.showErrorState(
                fragmentAuditLogBinding.recyclerView,
                R.drawable.ic_no_log,
                R.string.no_audit_log,
                error
            )
        }
    }

    /**
     * Called from onPrepareOptionsMenu and after a filter result. A property change resets the
     * filter and reloads; the icon is filled whenever the filter is not empty.
     */
    private fun updateFilterIcon() {

        val newPolicyId = lastPropertyIndex
        if (propertyId != newPolicyId) {
            propertyId = newPolicyId
            filter = ShareParams()
            onRefresh()
        }
        if (filter.isEmpty()) {
            optionMenu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter)
        } else {
            optionMenu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter_filled)
        }
    }


    override fun getToolbarAction(): String? =
        null

    /**
     * Resetting to 0 first lets page 1 pass loadPage's guard even when page 1 was the last
     * request.
     */
    public override fun onRefresh() {
        lastRequestedPage = 0
        loadPage(1, filter)
    }

    public override fun onError() {
        // no operations
    }

    public override fun onRetry() {
        // no operations
    }

    companion object {
        /**
         * Same value as the field's start, meaning no page has been requested.
         */
        const val INITIAL_PAGE = 0
    }
}
