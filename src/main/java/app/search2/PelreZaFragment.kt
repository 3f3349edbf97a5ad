/*
 * Shows a paged, searchable list of doors for the current property, backed by a PelreZaViewModel
 * obtained through the hosting activity and a list view model held on the binding. onCreateView
 * wires LiveData observers that turn one-shot ConsumableValue events into list error states,
 * dialogs, toasts and reloads, and onViewCreated builds the adapter and requests page 1. Pages are
 * requested through loadPage, whose currentPage guard skips a page that was already requested;
 * onRefresh sets currentPage to 0 so page 1 can load again. onResume fetches trigger counts and
 * subscribes to the realtime channel named by propertyName, and onPause unsubscribes from it. A
 * channel message, or a location chosen in the location dialog, reloads the list or finishes the
 * activity.
 */
package app.search2

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import app.admin.base.BaseAdminFragment
import app.channel.ChannelListener
import app.channel.RealtimeClient
import pelreza.PelreZaListCallback
import pelreza.PelreZaViewModel
import pelreza.TriggerCountCallback
import app.databinding2.RecyclerListBinding as FragmentCustomPlanDoorsBinding
import androidx.databinding.DataBindingUtil
import app.prilazo.model.PrilaZoDoorRequestModel
import app.prilazo.model.TriggerCountRequestModel
import io.alsavel.core.utils.ConsumableValue
import app.customplan.TriggerCountRequestCoroutine
import kotlinx.coroutines.launch
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.utils.RxLocationChangeEvent as LocationChangeEvent
import io.alsavel.core.utils.AlsavelRxEventBus
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.swipeListComponent.util.Attributes
import java.util.ArrayList
import app.building.model.LocationProperty
import app.callback5.ResultListener
import app.log.BugfenderLogger as AppLogger
import app.api3.NetworkManager
import app.ui.listeners.RevertPlanNotesCallback as RevertPlanCallback
import com.pusher.client.PusherOptions as SocketOptions
import j2.a_2 as SocketClient
import application.MobileApplication

class PelreZaFragment : BaseAdminFragment(), AlsavelRecyclerView.RecyclerViewListener {

    /**
     * Assigned in onCreateOptionsMenu; updateMenuVisibility reads it, so calling that before the
     * menu exists throws UninitializedPropertyAccessException.
     */
    lateinit var optionMenu: Menu
    /**
     * Assigned in onCreateView; nearly every other member reads it, so they must run only after
     * the view has been created.
     */
    lateinit var fragmentCustomPlanDoorsBinding: FragmentCustomPlanDoorsBinding
    /**
     * Last page handed to loadPage; 0 means nothing is requested, which lets the next loadPage(1)
     * pass its guard.
     */
    var currentPage: Int = 0
    val logTag: String = "PelreZaFragment"
    var adapter: PelreZaAdapter? = null
    var searchView: SearchView? = null
    var handler: Handler? = null
    var searchMenuItem: MenuItem? = null
    /**
     * Sent by loadPage as the search filter; the empty value is sent as null, meaning no filter.
     */
    var searchQuery: String = ""
    /**
     * onDestroy removes this from handler, so a queued run cannot fetch trigger counts after the
     * fragment is destroyed.
     */
    val pendingRunnable: Runnable = Runnable {
        fetchPlanDoors(
            getLastPropertyUuid(),
            propertyName
        )
    }
    /**
     * Snapshot of lastPropertyIndex; updateMenuVisibility compares it with the current index to
     * detect a property switch.
     */
    var lastMode = 0

    /**
     * Used both as the request page size and to derive the next page number in onLoadMore.
     */
    val pageSize = 10

    override fun getToolbarTitle(): String {
        return getString(R.string.emergency)
    }

    override fun getToolbarAction(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken at creation so the first updateMenuVisibility only refreshes if the property index
        // has changed since then.
        lastMode = lastPropertyIndex

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentCustomPlanDoorsBinding>(inflater, R.layout.fragment_custom_plan_doors, container, false)
        val viewModel: PelreZaViewModel = (activity as AppCompatActivity).obtainViewModel(PelreZaViewModel::class.java)
        // Each event is consumed once, so a configuration change does not replay it; known keys
        // select a specific empty state, and any other non-empty text becomes the detail of the
        // generic error state, e.g. loadPage's offline branch posts "NoInternet".
        viewModel.messageEvent.observe(viewLifecycleOwner) {
            it.consume()?.let { message ->
                if (context != null && !TextUtils.isEmpty(message)) {
                    val listView = fragmentCustomPlanDoorsBinding.listView
                    when (message) {
                        "NoFilterDoor" -> AlsavelRecyclerView.showErrorState(listView, R.drawable.ic_no_search, R.string.no_search_result, null)
                        "NoDoor" -> AlsavelRecyclerView.showErrorState(listView, R.drawable.ic_no_plan, R.string.no_emergency_plan_doors, requireContext().getString(R.string.no_emergency_plan_description))
                        "NoInternet" -> AlsavelRecyclerView.showErrorState(listView, 
                            R.drawable.ic_no_internet,
                            R.string.no_internet_connection_title,
                            requireContext().getString(R.string.no_internet_connection_detail)
                        )
                        else -> AlsavelRecyclerView.showErrorState(listView, R.drawable.ic_something_wrong, R.string.something_went_wrong_title, message)
                    }
                }
            }
        }
        viewModel.actionSuccess.observe(viewLifecycleOwner) {
            // A null or already consumed event does nothing; true resets paging and reloads page
            // 1, then refreshes trigger counts, and false changes nothing.
            val consumed = it?.consume()
            if (consumed != null) {
                val success: Boolean = consumed
                if (success) {
                    onRefresh()
                    fetchPlanDoors(
                        getLastPropertyUuid(),
                        propertyName
                    )
                }
            }
        }
        viewModel.planStatusEvent.observe(viewLifecycleOwner) {
            val consumed = it?.consume()
            if (consumed != null) {
                val data = consumed
                // Only revert-enabled data with a status other than NO_PLANS or CONTROLLER_OFFLINE
                // reaches the revert flow; every other case opens the PrilaZo dialog.
                if (data.forRevertEnable) {
                    adapter?.let { adapter ->
                        val context = requireContext()
                        val customerUUID = getLastPropertyUuid()
                        val progressButton = data.progressButton
                        val status = data.currentPlanStatus
                        // Plans that can be reverted go through the adapter's status handler, others show the plan dialog
                        if (status != PelreZaService.PrilaZoStatus.NO_PLANS
                            && status != PelreZaService.PrilaZoStatus.CONTROLLER_OFFLINE
                        ) {
                            // The callback keeps the progress button, adapter, data and property
                            // UUID so the revert result can update the row.
                            adapter.revertPlanListener.showRevertPlan(data, RevertPlanCallback(progressButton, adapter, data, customerUUID))
                        } else {
                            adapter.showPrilaZoDialog(context, customerUUID, data.prilaZoDoorUUID, data.progressButton, data)
                        }
                    }
                } else {
                    adapter?.showPrilaZoDialog(requireContext(), getLastPropertyUuid(), data.prilaZoDoorUUID, data.progressButton, data)
                }
            }
        }
        viewModel.errorCodeEvent.observe(viewLifecycleOwner) {
            // Same consume-once and empty-message rules as messageEvent, but the text goes to the
            // policy error dialog.
            it.consume()?.let { message ->
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }
        // These two streams are handled by the nested observer classes below, each wrapped in an
        // Observer.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer<String?>(ToastMessageObserver(viewModel, this)))
        viewModel.errorCode.observe(viewLifecycleOwner, Observer<Int>(StatusCodeObserver(viewModel, this)))

        binding.setViewModel(viewModel)
        fragmentCustomPlanDoorsBinding = binding
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        return fragmentCustomPlanDoorsBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the channel subscription lasts only while the fragment is
        // resumed.
        fetchPlanDoors(
            getLastPropertyUuid(),
            propertyName
        )
        subscribeForPusherEvent(propertyName)
    }

    /**
     * Creates the RealtimeClient singleton and its socket client on demand (Pusher host, ports 80
     * and 443), then listens for "emergency_plan_invoked" on the given channel.
     */
    fun subscribeForPusherEvent(channel: String) {
        if (RealtimeClient.instance == null) {
            RealtimeClient.instance = RealtimeClient()
        }
        if (RealtimeClient.pusher == null) {
            val options = SocketOptions()
            options.setHost("ws-mt1.pusher.com")
            options.setWsPort(80)
            options.setWssPort(443)
            RealtimeClient.pusher = SocketClient(options)
        }
        if (RealtimeClient.instance != null) {
            RealtimeClient.subscribe(channel, "emergency_plan_invoked", object : ChannelListener {
                // Null messages are ignored; a message only acts while the fragment is attached
                // and the channel still equals the current propertyName, so events from a previous
                // location are dropped.
                override fun onMessage(channelName: String?, message: String?) {
                    message?.let {
                        try {
                            if (activity != null) {
                                if (propertyName == channelName) {
                                    // refreshEvent touches views and LiveData, so it is run on the
                                    // UI thread.
                                    requireActivity().runOnUiThread(refreshEvent)
                                }
                            }
                        } catch (e: Exception) {
                            // Failures are logged remotely with their stack trace, falling back to
                            // an empty string if the trace cannot be built.
                            val stackTrace = try {
                                Log.getStackTraceString(e)
                            } catch (ex: Exception) {
                                ""
                            }
                            AppLogger.logRemote(logTag, "subscribeForPusherEvent : onException -> $stackTrace")
                        }
                    }
                }
            })
        }
    }

    /**
     * Reloads page 1, then finishes the activity if PrilaZo access is gone; otherwise it refreshes
     * the trigger counts.
     */
    private val refreshEvent = Runnable {
        onRefresh()
        if (!PolicyManager.hasPrilaZoAccess()) {
            requireActivity().finish()
        } else {
            fetchPlanDoors(
                getLastPropertyUuid(),
                propertyName
            )
        }
    }

    /**
     * Uses the same on-demand client setup as subscribeForPusherEvent, then drops the subscription
     * for the channel.
     */
    fun unsubscribeFromPusherEvent(channel: String) {
        if (RealtimeClient.instance == null) {
            RealtimeClient.instance = RealtimeClient()
        }
        if (RealtimeClient.pusher == null) {
            val options = SocketOptions()
            options.setHost("ws-mt1.pusher.com")
            options.setWsPort(80)
            options.setWssPort(443)
            RealtimeClient.pusher = SocketClient(options)
        }
        if (RealtimeClient.instance != null) {
            RealtimeClient.unsubscribe(channel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so LiveData bound in the layout updates with the view lifecycle.
        fragmentCustomPlanDoorsBinding.lifecycleOwner = viewLifecycleOwner
        // Routes the list view's refresh, load-more, error and retry callbacks back to this
        // fragment.
        fragmentCustomPlanDoorsBinding.listView.setListener(this)
        handler = Handler(Looper.getMainLooper())
        // The property UUID and address given here go stale after a location change;
        // onLocationClicked reassigns them on the adapter.
        adapter = PelreZaAdapter(
            requireContext(), fragmentCustomPlanDoorsBinding.listViewModel,
            getLastPropertyUuid(),
            getLastPropertyAddress(),
            PrilaZoListener(this))
        adapter?.setMode(Attributes.Mode.Single)
        fragmentCustomPlanDoorsBinding.listView.setAdapter(adapter!!)
        // Loads page 1; currentPage is 0 at this point, so the guard in loadPage passes.
        loadPage(1)
    }

    /**
     * Does nothing when the same page is already requested or the fragment is detached. Online, it
     * builds a single-location request with the query (empty sent as null) and launches it on the
     * service scope, with PelreZaListCallback receiving the page and query. Offline, it resets
     * currentPage to 0 so a retry can load page 1, clears the busy flag and posts "NoInternet".
     */
    fun loadPage(page: Int) {
        if (currentPage != page && context != null) {
            currentPage = page
            fragmentCustomPlanDoorsBinding.listViewModel?.let { viewModel ->
                val customerUUID = getLastPropertyUuid()
                val locationUUID = propertyName
                val query = searchQuery
                // Set before the network check; the offline branch clears it again.
                viewModel.isBusy.value = true
                if (AppUtils.isNetworkAvailable(MobileApplication.context)) {
                    val service = viewModel.service
                    val locations = ArrayList<String>()
                    locations.add(locationUUID)
                    val requestModel = PrilaZoDoorRequestModel(
                        if (!TextUtils.isEmpty(query)) query else null,
                        false,
                        locations,
                        page = page,
                        pageSize = pageSize
                    )
                    service.scope.launch { TriggerCountRequestCoroutine(service, customerUUID, requestModel, PelreZaListCallback(viewModel, page, query)).run() }
                } else {
                    currentPage = 0
                    viewModel.isBusy.value = false
                    viewModel.isLoading.value = true
                    viewModel.hasPlans.value = false
                    viewModel.messageEvent.value = ConsumableValue("NoInternet")
                }
            }
        }
    }

    /**
     * List errors need no action here; error states are shown through messageEvent.
     */
    override fun onError() {}

    override fun onPause() {
        super.onPause()
        // Leaves the channel while the fragment is not visible; onResume subscribes again.
        unsubscribeFromPusherEvent(propertyName)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so repeated calls do not add the user_menu items twice.
        menu.clear()
        inflater.inflate(R.menu.user_menu, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        super.onCreateOptionsMenu(menu, inflater)
        optionMenu = menu
        // The listener receives this fragment so search text can drive the list.
        searchView?.setOnQueryTextListener(SearchTextListener(this))
    }

    /**
     * Resetting currentPage is what lets loadPage(1) run even when page 1 was the last page
     * requested.
     */
    override fun onRefresh() {
        currentPage = 0
        loadPage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Collapses an expanded search view so it does not stay open after the fragment is
        // destroyed.
        if (searchView != null && !searchView!!.isIconified) {
            searchMenuItem?.collapseActionView()
        }
        handler?.removeCallbacks(pendingRunnable)
    }

    /**
     * Requests the next page while the adapter holds fewer items than model.pageCount. For
     * example, with 20 items and pageCount 35, 20 < 35 and page 20/10+1 = 3 is loaded; at 25 items
     * it is still page 3, which the currentPage guard skips.
     */
    override fun onLoadMore() {
        val model = fragmentCustomPlanDoorsBinding.listViewModel
        if (model != null) {
            // Falls back to pageSize when there is no adapter yet.
            val adapterSize = if (adapter != null) adapter?.items?.size!! else pageSize
            if (adapterSize < model.pageCount) {
                loadPage(if (adapter == null) 0 else adapter!!.items.size / pageSize + 1)
            }
        } else {
            // Without a list view model there is nothing to page, so the case is only logged.
            AppLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the location item is handled here; other items go to the superclass.
        when (item.itemId) {
            R.id.action_location -> onLocationClicked()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onRetry() {

    }

    /**
     * Each menu preparation refreshes visibility and, unless the list is already refreshing,
     * reloads from page 1.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateMenuVisibility()

        if (!fragmentCustomPlanDoorsBinding.listView.refresh) {
            onRefresh()
        }
    }

    private fun onLocationClicked() {
        try {
            // Captured before the dialog so onResult can compare the old location and navigation
            // type with the new ones.
            val propertyName = propertyName
            val navigationType = PolicyManager.getNavigationType()

            // Collapses the search view 100 ms later, after the menu action has been handled.
            fragmentCustomPlanDoorsBinding.containerLayout.postDelayed({
                searchMenuItem?.collapseActionView()
            }, 100L)
            showLocationDialog(
                object : ResultListener {
                    override fun onResult(property: LocationProperty) {
                        try {
                            // Leaves the old channel before switching; the new one is joined below
                            // only if the screen stays.
                            unsubscribeFromPusherEvent(propertyName)
                            // Fires only if the current propertyName differs from the one captured
                            // before the dialog.
                            emitNavigationEvent(this@PelreZaFragment, propertyName, navigationType)
                            // The screen stays only if the navigation type is unchanged and
                            // PrilaZo access remains; otherwise the activity is finished.
                            if (navigationType == PolicyManager.getNavigationType() && PolicyManager.hasPrilaZoAccess()) {
                                subscribeForPusherEvent(this@PelreZaFragment.propertyName)
                                dispatchToolbarTitle(property.name)
                                updateMenuVisibility()
                                fetchPlanDoors(
                                    getLastPropertyUuid(),
                                    this@PelreZaFragment.propertyName
                                )
                                // The adapter keeps its own copies of these values, so they are
                                // reassigned after the switch.
                                adapter?.timeZone = getLastPropertyAddress()
                                adapter?.customerUUID = getLastPropertyUuid()
                            } else {
                                if (activity != null) {
                                    requireActivity().finish()
                                }

                            }
                        } catch (e: Exception) {
                            val stackTrace = try {
                                Log.getStackTraceString(e)
                            } catch (ex: Exception) {
                                ""
                            }
                            AppLogger.logRemote(logTag, "onOptionsItemSelected: onClick : onException -> $stackTrace")
                        }

                    }
                })
        } catch (e: Exception) {
            val stackTrace = try {
                Log.getStackTraceString(e)
            } catch (ex: Exception) {
                ""
            }
            AppLogger.logRemote(logTag, "onOptionsItemSelected : onException -> $stackTrace")
        }
    }

    /**
     * Requests trigger counts for one location when both the list view model and a network
     * connection are present; if either is missing it does nothing, and loadPage shows the offline
     * state.
     */
    fun fetchPlanDoors(customerUUID: String, locationUUID: String) {
        fragmentCustomPlanDoorsBinding.listViewModel?.let { viewModel ->
            if (AppUtils.isNetworkAvailable(MobileApplication.context)) {
            val requestData = ArrayList<String>()
            requestData.add(locationUUID)
                val planDoorRequestModel = TriggerCountRequestModel(requestData)
                viewModel.service.requestTriggerCount(customerUUID, planDoorRequestModel, TriggerCountCallback(locationUUID, viewModel))
        }
    }
}

    /**
     * Search and location stay visible and filter stays hidden; when the property index changes,
     * lastMode is updated and the list reloads from page 1.
     */
    fun updateMenuVisibility() {
        optionMenu.findItem(R.id.action_search).isVisible = true
        val itemLocation = optionMenu.findItem(R.id.action_location)
        itemLocation?.isVisible = true
        optionMenu.findItem(R.id.action_filter).isVisible = false
        val currentIndex = lastPropertyIndex
        if (lastMode != currentIndex) {
            lastMode = currentIndex
            onRefresh()
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
        /**
         * Does nothing when locationUuid equals the fragment's current propertyName. With a
         * listener, it passes false when the navigation type is unchanged and true otherwise;
         * without one, it creates the event bus if needed and posts a LocationChangeEvent with
         * true.
         */
        fun emitNavigationEvent(fragment: PelreZaFragment, locationUuid: String, navigationType: PolicyManager.NavigationType) {
            if (locationUuid != fragment.propertyName) {
                if (fragment.listener != null) {
                    if (navigationType == PolicyManager.getNavigationType()) {
                        fragment.listener?.onResult(fragment.getCurrentRoleName(), false)
                    } else {
                        fragment.listener?.onResult(fragment.getCurrentRoleName(), true)
                    }
                } else {
                    if (AlsavelRxEventBus.instance == null) {
                        AlsavelRxEventBus.instance = AlsavelRxEventBus()
                    }
                    val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
                    eventBus.eventSubject.onNext(LocationChangeEvent(fragment.getCurrentRoleName(), true))
                }
            }
        }
    }
    /**
     * Shows each non-null message as a long toast; a failure while showing it is only logged
     * locally.
     */
    class ToastMessageObserver(viewModel: PelreZaViewModel?, private val fragment: PelreZaFragment): Function1<Any?, Unit> {
        override fun invoke(param: Any?) {
            val message = param as String?
            if (message != null) {
                val context = fragment.requireContext()
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("Toaster", "supposedly Toast: $message")
                    e.message?.let { Log.e("Toaster", "toast exception: $it") }
                }
            }
        }
    }
    /**
     * Passes each non-null code, with the fragment's current context, to
     * NetworkManager.showHttpErrorToast.
     */
    class StatusCodeObserver(viewModel: PelreZaViewModel?, private val fragment: PelreZaFragment): Function1<Any?, Unit> {
        override fun invoke(param: Any?) {
            val errorCode = param as Int?
            errorCode?.let { NetworkManager.showHttpErrorToast(it, fragment.context) }
        }
    }
}
