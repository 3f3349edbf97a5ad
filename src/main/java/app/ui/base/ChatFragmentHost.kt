/*
 * Lists a location's upcoming invitations page by page and opens the filter and invite screens.
 * onCreateView binds UpcomingVisitorViewModel and observes its events. onViewCreated attaches the
 * adapter, subscribes to the event bus and loads the first page. reloadData and onLoadMore pass
 * filterData, the time zone and the location to the view model, and page records how far loading
 * has gone. The launcher results and a changed location index found while the menu is prepared all
 * reload from page one.
 */
package app.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.api3.NetworkManager
import app.databinding2.MiraRexBinding
import app.filter.FilterCriteria
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelRxEventBus
import io.alsavel.core.widget.AlsavelRecyclerView
import io.reactivex.disposables.Disposable

/**
 * Upcoming visits (visitor_tab, first page; DA 1001023): the location's invitations from
 * UpcomingVisitorViewModel, a filter (DA 1001018, "filter_data") and the invite screen
 * (DA 1001017) for a new or a picked invitation. Written from its callers: the row listener
 * (InvitationSelectListener), the approve and deny listeners, the restriction observer and the
 * location picker's listener, and the filter and invite results the hubs routed here.
 */
class ChatFragmentHost : BaseFragment(), AlsavelRecyclerView.RecyclerViewListener {
    lateinit var binding: MiraRexBinding
    /**
     * This filter is sent with every fetch and starts empty. The filter screen gets it as JSON, so
     * it opens with the current values, and that screen's result replaces it whole.
     */
    var filterData = FilterCriteria()
    /**
     * Kept so onDestroyView can dispose it, so the bus stops calling into this fragment once its
     * view is gone.
     */
    private var restrictionSubscription: Disposable? = null
    /**
     * lastPropertyIndex as of the last load. For example, created at index 2: once the user picks
     * location 3, the next menu preparation sees 3, stores it and reloads.
     */
    private var lastLocationVersion = 0
    /**
     * The last page requested, reset to 1 by reloadData. With totalPages 3, load more fetches
     * pages 2 and 3, and then it stops the refresh.
     */
    private var page = 1

    /** The location's time zone, in which the rows' times are shown. */
    val timeZone: String
        get() = getLastPropertyAddress()

    /**
     * Tapping navigation opens the same location picker as the location menu item.
     */
    override val navigationClickListener: View.OnClickListener? =
        View.OnClickListener { showLocationDialog(RestrictionPropertyListener(this)) }

    /**
     * Registered as a field initializer so it exists before the fragment starts, which the
     * Activity Result API requires.
     */
    private val filterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result without "filter_data" keeps the old filter and triggers no reload.
            result.data?.getStringExtra("filter_data")?.let {
                filterData = Gson().fromJson(it, FilterCriteria::class.java)
                reloadData()
            }
        }
    }

    /**
     * A cancelled invite screen leaves the list as it is.
     */
    private val inviteLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) onResultOk()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken here so that the first onPrepareOptionsMenu does not reload the list again.
        lastLocationVersion = lastPropertyIndex
    }

    override fun getToolbarAction(): String = "action_locations"

    override fun isCustomToolbarEnabled(): Boolean = true

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps items from another screen's menu out of this one.
        menu.clear()
        menuInflater.inflate(R.menu.user_menu, menu)
        menu.findItem(R.id.action_search)?.isVisible = false
        menu.findItem(R.id.action_location)?.isVisible = true
        menu.findItem(R.id.action_filter)?.isVisible = true
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val upcomingBinding = DataBindingUtil.inflate<MiraRexBinding>(
            inflater, R.layout.fragment_upcoming_visitors, container, false
        )
        // The cast throws if the host is not an AppCompatActivity.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(UpcomingVisitorViewModel::class.java)
        viewModel.messageEvent.observe(viewLifecycleOwner) { event ->
            val message = event.consume() ?: return@observe
            // Events arriving after the fragment has detached are dropped.
            if (context == null) return@observe
            // binding is set before this runs, because LiveData delivers only after the view
            // lifecycle has started, which follows onCreateView.
            val list = binding.visitorList
            // The three known keys each pick an empty-state picture and text. Any other message is
            // shown as the detail of a generic error state.
            when (message) {
                "NoInternet" -> AlsavelRecyclerView.showErrorState(
                    list, R.drawable.ic_no_internet, R.string.no_internet_connection_title,
                    getString(R.string.no_internet_connection_detail)
                )
                "NoUpcomingPeltaLin" -> AlsavelRecyclerView.showErrorState(
                    list, R.drawable.ic_no_visitor, R.string.no_upcoming_visits,
                    getString(R.string.no_upcoming_visits_description)
                )
                "NoFilterUpcomingVisitor" -> AlsavelRecyclerView.showErrorState(
                    list, R.drawable.ic_no_visitor, R.string.no_upcoming_visits,
                    getString(R.string.try_with_different_filter)
                )
                else -> AlsavelRecyclerView.showErrorState(
                    list, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, message
                )
            }
        }
        // A picked row opens the invitation in the invite screen, as the visitor detail does.
        viewModel.visitorResult.observe(viewLifecycleOwner) { event ->
            val invitation = event.consume() ?: return@observe
            // An invitation without a uuid opens nothing.
            if (TextUtils.isEmpty(invitation.uuid)) return@observe
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            // fragment_type is put as a Long, so the receiving screen must read it as one.
            intent.putExtra("fragment_type", 1001017L)
            // The invitation travels as JSON under "edit_visitor_detail", while the add event's
            // intent carries no such extra.
            intent.putExtra("edit_visitor_detail", Gson().toJson(invitation))
            inviteLauncher.launch(intent)
        }
        // An event that was already consumed yields null and is ignored.
        viewModel.addVisitorEvent.observe(viewLifecycleOwner) { event ->
            if (event.consume() == null) return@observe
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra("fragment_type", 1001017L)
            inviteLauncher.launch(intent)
        }
        viewModel.forbiddenMessage.observe(viewLifecycleOwner) { event ->
            val message = event.consume()
            if (context != null && !TextUtils.isEmpty(message)) PolicyManager.showErrorDialog(requireContext(), message!!)
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            if (context != null && !TextUtils.isEmpty(message)) PolicyManager.showErrorDialog(requireContext(), message)
        }
        // A status code is shown as an HTTP error toast, and null is skipped.
        viewModel.statusEvent.observe(viewLifecycleOwner) { code ->
            if (code != null) NetworkManager.showHttpErrorToast(code, context)
        }
        // The view model must be on the binding before reloadData, which reads binding.viewModel
        // and returns without one.
        upcomingBinding.setViewModel(viewModel)
        binding = upcomingBinding
        // Without this the menu callbacks below are not called.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets LiveData bound in the layout update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.visitorList.setListener(this)
        // The binding hands the view model's pages to this adapter; a tapped row comes back through
        // InvitationSelectListener as the view model's visitorResult. Rows are grouped by the
        // location's current day (useLocationTime false: a visit under way is listed under today).
        binding.visitorList.setAdapter(
            UpcomingVisitorAdapter(requireContext(), false, timeZone, InvitationSelectListener(this))
        )
        // A restricted user gets no add button ("IS_USER_RESTRICT" from the restriction check).
        val observer = RestrictionFlagObserver(this)
        // Creates the shared bus on first use so the subscription has a subject.
        if (AlsavelRxEventBus.instance == null) AlsavelRxEventBus.instance = AlsavelRxEventBus()
        // observer is invoked with each string the bus emits.
        restrictionSubscription = (AlsavelRxEventBus.instance as AlsavelRxEventBus).getStringSubject()
            .subscribe { observer(it) }
        reloadData()
    }

    override fun onDestroyView() {
        // Disposed here so the bus no longer reaches a destroyed view.
        restrictionSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The Up button also opens the location picker instead of going back.
            R.id.action_location, android.R.id.home -> {
                showLocationDialog(RestrictionPropertyListener(this))
                return true
            }
            R.id.action_filter -> {
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                intent.putExtra("fragment_type", 1001018L)
                intent.putExtra("filter_data", Gson().toJson(filterData))
                // The filter screen's answer comes back through filterLauncher.
                filterLauncher.launch(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val currentVersion = lastPropertyIndex
        // A location picked elsewhere changed the index, so the list is reloaded for the new
        // location.
        if (lastLocationVersion != currentVersion) {
            lastLocationVersion = currentVersion
            reloadData()
        }
        // A hidden instance does not set the toolbar title, navigation, action or theme.
        if (!isHidden) {
            dispatchToolbarTitle(getPropertyDisplayName())
            dispatchNavigationVisibility(true)
            dispatchAction("action_locations")
            dispatchToolbarTheme(ActionHandler.SecondaryItem())
        }
        super.onPrepareOptionsMenu(menu)
    }

    /** The invite screen came back with RESULT_OK: the list is loaded again. */
    fun onResultOk() = reloadData()

    /** Loads the first page under the current filter (the restriction check runs first). */
    fun reloadData() {
        // Before the binding has a view model, nothing is loaded.
        val viewModel = binding.viewModel ?: return
        // Reset so the next load more asks for page 2.
        page = 1
        viewModel.fetchMiraRex(
            PAGE_SIZE, filterData, null, timeZone, getLastPropertyUuid(), propertyName
        )
    }

    override fun onRefresh() = reloadData()

    override fun onLoadMore() {
        // Without a view model, load more does nothing.
        val viewModel = binding.viewModel ?: return
        // Further pages go to the view model's moreVisitors; the first one came with reloadData.
        if (page < viewModel.totalPages) {
            page++
            viewModel.loadMiraRex(
                page, PAGE_SIZE, filterData, null, timeZone, getLastPropertyUuid(), propertyName
            )
        } else {
            // With no further page, the list's loading state is turned off.
            binding.visitorList.refresh = false
        }
    }

    override fun onRetry() {
    }

    override fun onError() {
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val NO_POSITION = -1
        /**
         * Rows requested per page, both for the first page and for every further page.
         */
        private const val PAGE_SIZE = 10
    }
}
