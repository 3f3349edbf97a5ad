/*
 * Shows the selected property's favourite doors as a paged, searchable list and keeps that list
 * current. Pages are fetched by launching a TokenUpdateTask on the view model repository's scope.
 * The view model's LiveData streams then drive what appears: empty-state screens, toasts, policy
 * dialogs, PrilaZo dialogs and reloads after a delete. currentPage blocks a second request for the
 * same page, and onRefresh resets it so page 1 always reloads. Between onResume and onPause the
 * fragment listens on a realtime channel named after the property and reloads on each
 * "emergency_plan_invoked" event, and the location menu moves that subscription to a newly picked
 * property.
 */
package app.favorites

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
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
import app.building.model.LocationProperty
import app.callback5.ResultListener
import app.callbacks.MeldaNiaCallback
import app.callbacks.MeldaNiaViewModel
import app.callbacks.TriggerCountCallback
import app.channel.ChannelListener
import app.channel.RealtimeClient
import app.databinding2.ActivityListBinding
import app.prilazo.model.PrilaZoDoorRequestModel
import app.prilazo.model.TriggerCountRequestModel
import app.log.BugfenderLogger
import com.pusher.client.PusherOptions
import j2.a_2 as SocketClient
import prilazo.listeners.RevertPlanCallback
import androidx.databinding.DataBindingUtil
import app.meldania.AddMeldaNiaJob
import app.meldania.TokenUpdateTask
import kotlinx.coroutines.launch
import application.MobileApplication
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.RxLocationChangeEvent as LocationChangeEvent
import io.alsavel.core.utils.AlsavelRxEventBus
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelProgressButton
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.swipeListComponent.util.Attributes

/**
 * The fragment is the recycler view's listener, but only onLoadMore and onRefresh act; onError and
 * onRetry are left empty.
 */
class FavoritesDoorFragment : BaseAdminFragment(), AlsavelRecyclerView.RecyclerViewListener {
    lateinit var fragmentFavoriteDoorsBinding: ActivityListBinding
    /**
     * Last page passed to loadEmergencyPlans, or DEFAULT_VALUE when none; a request for the same
     * page is ignored until onRefresh or an offline attempt resets it.
     */
    private var currentPage = DEFAULT_VALUE
    private var adapter: MeldaNiaAdapter? = null
    private lateinit var optionMenu: Menu
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Property index the list was last loaded for; updateOptionMenu reloads whenever
     * lastPropertyIndex has moved away from it.
     */
    private var filterState: Int = 0
    private val logTag = "FavoritesDoorFragment"
    /**
     * Read by loadEmergencyPlans when a request is built; an empty string is sent as null, so no
     * search filter applies.
     */
    var searchQuery: String = ""
    /**
     * Doors per request, and also the divisor onLoadMore uses to work out the next page number.
     */
    private val pageSize = 10
    /**
     * Main-thread handler created in onViewCreated; onDestroy uses it to remove pendingRunnable.
     */
    var handler: Handler? = null

    // Reloads the list; cancelled when the fragment is destroyed
    val pendingRunnable = Runnable { onRefresh() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts equal to the current property index so the first updateOptionMenu call does not
        // start an extra reload.
        filterState = lastPropertyIndex
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so that creating the menu again does not stack duplicate items from
        // earlier inflations.
        menu.clear()
        inflater.inflate(R.menu.user_menu, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        super.onCreateOptionsMenu(menu, inflater)
        // Kept for updateOptionMenu, which must therefore not run before this method has stored
        // the menu.
        optionMenu = menu
        if (searchView != null) {
            // Query text changes are passed to SearchTextListener, which holds a reference to this
            // fragment.
            searchView!!.setOnQueryTextListener(SearchTextListener(this))
        }
    }

    override fun getToolbarTitle(): String =
        getString(R.string.emergency)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        fragmentFavoriteDoorsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_doors, container, false)
        val viewModel = (activity as AppCompatActivity).obtainViewModel(MeldaNiaViewModel::class.java)
        // Empty-state events are one-shot: the list is changed only when consume() returns a
        // value, and a blank message or a detached fragment shows nothing.
        val observer = Observer<ConsumableValue<String>> { it ->
            val value = it.consume()
            if (value != null) {
                val errorMessage = it.value!!
                if (context != null && !TextUtils.isEmpty(errorMessage)) {
                    // Three known codes pick a matching icon and title, and any other text is
                    // shown as the description under a generic error title. For example,
                    // "NoInternet" shows the no-connection screen, while "Timeout" would show the
                    // something-went-wrong title with "Timeout" beneath it.
                    when (errorMessage) {
                        "NoDoor" -> {
                            AlsavelRecyclerView.showErrorState(
                                fragmentFavoriteDoorsBinding.recyclerView,
                                R.drawable.ic_no_favourite,
                                R.string.no_favorite_doors,
                                requireContext().getString(R.string.no_favorite_plan_description)
                            )
                        }

                        "NoFilterDoor" -> {
                            AlsavelRecyclerView.showErrorState(
                                fragmentFavoriteDoorsBinding.recyclerView,
                                R.drawable.ic_no_search,
                                R.string.no_search_result,
                                null
                            )
                        }

                        "NoInternet" -> {
                            AlsavelRecyclerView.showErrorState(
                                fragmentFavoriteDoorsBinding.recyclerView,
                                R.drawable.ic_no_internet,
                                R.string.no_internet_connection_title,
                                requireContext().getString(R.string.no_internet_connection_detail)
                            )
                        }

                        else -> {
                            AlsavelRecyclerView.showErrorState(
                                fragmentFavoriteDoorsBinding.recyclerView,
                                R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title,
                                errorMessage
                            )
                        }
                    }
                }
            }
        }
        viewModel.emptyMessage.observe(viewLifecycleOwner, observer)
        // A true delete result requests a new trigger count for the current property and reloads
        // the list from page 1; false or an already consumed event does nothing.
        viewModel.deleteResult.observe(viewLifecycleOwner, Observer { stringConsumableValue ->
            if (stringConsumableValue != null && stringConsumableValue.consume() != null) {
                val value = stringConsumableValue.value!!
                if (value) {
                    requestTriggerCount(getLastPropertyUuid(), propertyName)
                    onRefresh()

                }
            }

        })
        // Chooses which PrilaZo UI to open for a door; nothing happens while the adapter has not
        // yet been built.
        viewModel.prilaZoStatus.observe(
            viewLifecycleOwner,
            Observer { prilaZoStatusConsumableValue ->
                if (prilaZoStatusConsumableValue != null && prilaZoStatusConsumableValue.consume() != null) {
                    val prilaZoStatusModel =
                        prilaZoStatusConsumableValue.value!!
                    if (prilaZoStatusModel.forRevertEnable) {
                        if (adapter != null) {

                            val context: Context = requireContext()
                            val customerUUID: String = getLastPropertyUuid()
                            val progressButton: AlsavelProgressButton? =
                                prilaZoStatusModel.progressButton
                            val plan_status = prilaZoStatusModel.currentPlanStatus
                            // With revert enabled, a status of NO_PLANS or CONTROLLER_OFFLINE
                            // still opens the plain PrilaZo dialog. Any other status opens the
                            // revert-plan flow, whose callback holds the progress button, adapter,
                            // status model and customer UUID.
                            if (plan_status == PelreZaService.PrilaZoStatus.NO_PLANS || plan_status == PelreZaService.PrilaZoStatus.CONTROLLER_OFFLINE) {
                                adapter!!.showPrilaZoDialog(
                                    context,
                                    customerUUID,
                                    prilaZoStatusModel.prilaZoDoorUUID,
                                    progressButton,
                                    prilaZoStatusModel
                                )
                            } else {
                                adapter!!.revertPlanListener.showRevertPlan(
                                    prilaZoStatusModel,
                                    RevertPlanCallback(
                                        progressButton,
                                        adapter!!, prilaZoStatusModel, customerUUID
                                    )
                                )
                            }


                        }


                    } else {
                        // Without revert enabled, every status goes straight to the PrilaZo
                        // dialog.
                        if (adapter != null) {
                            val context: Context = requireContext()
                            adapter!!.showPrilaZoDialog(
                                context,
                                getLastPropertyUuid(),
                                prilaZoStatusModel.prilaZoDoorUUID,
                                prilaZoStatusModel.progressButton,
                                prilaZoStatusModel
                            )


                        }

                    }
                }
            })
        // Forbidden events open the policy error dialog with their message, once per event and
        // only while the fragment is attached.
        viewModel.forbiddenEvent.observe(
            viewLifecycleOwner,
            Observer { stringConsumableValue ->

                val value = stringConsumableValue.consume()
                if (value != null) {
                    val errorMessage = stringConsumableValue.value!!
                    if (context != null && !TextUtils.isEmpty(errorMessage)) {
                        PolicyManager.showErrorDialog(requireContext(), errorMessage)
                    }
                }
            })
        // Plain error messages become long toasts; if a toast fails, the message and exception are
        // logged and not rethrown.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { message: String? ->
            if (message != null) {
                val context: Context? = requireContext()
                if (context != null) {
                    try {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("Toaster", "supposedly Toast: $message", e)
                        if (e.message != null) {
                            Log.e("Toaster", "toast exception: " + e.message)
                        }
                    }
                }
            }
        })
        // Passes the view model to the layout; setHasOptionsMenu then makes the fragment take part
        // in the options menu, so the search and location items get created.
        fragmentFavoriteDoorsBinding.setAdapterModel(viewModel)
        setHasOptionsMenu(true)
        return fragmentFavoriteDoorsBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // An expanded search view is collapsed so the action view is not left open.
        if (searchView != null && !searchView!!.isIconified) {
            if (searchMenuItem != null) searchMenuItem!!.collapseActionView()
        }
        // Removes any queued pendingRunnable so that no reload runs after the fragment is gone.
        if (handler != null) {
            handler?.removeCallbacks(pendingRunnable)
        }
    }

    /**
     * Acts only when newPropertyName differs from the current propertyName. With a listener, the
     * second onResult argument is false when connectionType matches the current navigation type
     * and true when it has changed. Without a listener, it creates the shared event bus if needed
     * and always publishes a LocationChangeEvent flagged true.
     */
    fun postNavigationEvent(newPropertyName: String?, connectionType: PolicyManager.NavigationType?) {
        if (newPropertyName != propertyName) {
            if (listener != null) {
                if (connectionType == PolicyManager.getNavigationType()) {
                    listener?.onResult(getCurrentRoleName(), false)
                } else {
                    listener?.onResult(getCurrentRoleName(), true)
                }
            } else {
                if (AlsavelRxEventBus.instance == null) {
                    AlsavelRxEventBus.instance = AlsavelRxEventBus()
                }
                val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
                eventBus.eventSubject.onNext(
                    LocationChangeEvent(
                        getCurrentRoleName(), true
                    )
                )
            }
        }
    }

    override fun onLoadMore() {
        // Returns with a log entry when the binding has no view model, because both the page size
        // and the repository come from it.
        val viewModel = fragmentFavoriteDoorsBinding.mModel
        if (viewModel == null) {
            BugfenderLogger.log(
                "AlsavelLogger",
                getString(R.string.view_model_not_initialize)
            )
            return
        }
        // More load once the number of doors already held (or the local pageSize of 10 while
        // there is no adapter) reaches viewModel.pageSize. The next page is that count divided by
        // 10 plus one. For example, 20 loaded doors request page 3, and 25 also request page 3.
        if (viewModel.pageSize <= (if (adapter == null) pageSize else adapter!!.favoriteDoors.size)) {
            // With no adapter the page is DEFAULT_VALUE, which loadEmergencyPlans skips as long as
            // currentPage is still DEFAULT_VALUE.
            val pageCount =
                if (adapter == null) DEFAULT_VALUE else adapter!!.favoriteDoors.size / pageSize + 1
            loadEmergencyPlans(pageCount)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_location) {
            try {
                // The old name and navigation type are captured before the dialog opens so they
                // can be compared with the state after a property is picked.
                val oldPropertyName = propertyName
                val connectionType = PolicyManager.getNavigationType()
                // Search focus is cleared after 100 ms, posted so that it runs after the menu
                // click has been handled.
                fragmentFavoriteDoorsBinding.root.postDelayed({ searchView?.clearFocus() }, 100)
                showLocationDialog(object : ResultListener {
                    override fun onResult(property: LocationProperty) {
                        try {
                            // The old property's channel is dropped first so its events stop
                            // reloading this list.
                            unsubscribeFromPusher(oldPropertyName)

                            postNavigationEvent(oldPropertyName, connectionType)
                            // Work continues only if the navigation type is unchanged and PrilaZo
                            // access remains. In that case the fragment subscribes to the new
                            // property's channel, updates the title and menu, requests a trigger
                            // count and points the adapter at the new time zone and customer UUID.
                            // Otherwise the host activity is finished.
                            if (connectionType == PolicyManager.getNavigationType() && PolicyManager.hasPrilaZoAccess()) {

                                subscribeForPusherEvent(propertyName)
                                dispatchToolbarTitle(property.name)
                                updateOptionMenu()
                                requestTriggerCount(getLastPropertyUuid(), propertyName)
                                if (adapter != null) {
                                    adapter!!.timeZone = getLastPropertyAddress()
                                }
                                if (adapter != null) {
                                    adapter!!.customerUUID = getLastPropertyUuid()
                                }
                            } else {
                                if (activity != null) {
                                    requireActivity().finish()
                                }
                            }
                        } catch (e: Exception) {
                            // Building the stack trace is itself guarded so that logging cannot
                            // throw; an empty string is sent if it fails.
                            val stackTraceString = try {
                                Log.getStackTraceString(e)
                            } catch (ex: Exception) {
                                ""
                            }
                            BugfenderLogger.logRemote(
                                logTag,
                                "onOptionsItemSelected: onClick : onException -> " + stackTraceString
                            )
                        }
                    }
                })
            } catch (e: Exception) {
                val stackTraceString = try {
                    Log.getStackTraceString(e)
                } catch (ex: Exception) {
                    ""
                }
                BugfenderLogger.logRemote(
                    logTag,
                    "onOptionsItemSelected: onClick : onException -> " + stackTraceString
                )
            }
            // The location item is reported as handled even when opening the dialog threw.
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun getToolbarAction(): String? =
        null

    /**
     * Paired with the subscription in onResume, so the channel is live only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        unsubscribeFromPusher(propertyName)
    }

    /**
     * Each menu preparation reloads the list unless the recycler view is already refreshing, and
     * updateOptionMenu may start a reload of its own first.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        updateOptionMenu()
        super.onPrepareOptionsMenu(menu)

        if (!fragmentFavoriteDoorsBinding.recyclerView.refresh) {
            onRefresh()
        }
    }

    fun updateOptionMenu() {
        optionMenu.findItem(R.id.action_search).isVisible = true
        val menuItem = optionMenu.findItem(R.id.action_location)
        menuItem?.isVisible = true
        optionMenu.findItem(R.id.action_filter).isVisible = false
        // Example: with filterState 0 and lastPropertyIndex 2 after a property change, filterState
        // becomes 2 and page 1 reloads; when the two values are equal, nothing reloads.
        if (filterState != lastPropertyIndex) {
            filterState = lastPropertyIndex
            onRefresh()
        }
    }


    /**
     * Creates the shared realtime client and socket client on first use, then listens for
     * "emergency_plan_invoked" on the channel named by property.
     */
    fun subscribeForPusherEvent(property: String) {
        if (RealtimeClient.instance == null) RealtimeClient.instance = RealtimeClient()
        if (RealtimeClient.pusher == null) {
            val options = PusherOptions()
            options.setHost("ws-mt1.pusher.com")
            // The plain WebSocket port is 80 and the secure port is 443, set alongside the host.
            options.setWsPort(80)
            options.setWssPort(443)
            RealtimeClient.pusher = SocketClient(options)
        }
        if (RealtimeClient.instance != null) {
            RealtimeClient.subscribe(
                property,
                "emergency_plan_invoked",
                object :
                    ChannelListener {
                    override fun onMessage(channelName: String?, data: String?) {
                        try {
                            if (data != null && activity != null) {
                                // Messages from a channel other than the current property are
                                // ignored, so a late event for a previously selected property does
                                // not reload this list; null data or a detached fragment is
                                // ignored too.
                                if (propertyName.equals(channelName)) {
                                    // Posted to the UI thread because onRefresh calls
                                    // LiveData.setValue, which is only allowed on the main thread.
                                    requireActivity().runOnUiThread { onRefresh() }

                                }
                            }
                        } catch (e: Exception) {
                            val stackTraceString = try {
                                Log.getStackTraceString(e)
                            } catch (ex: Exception) {
                                ""
                            }
                            BugfenderLogger.logRemote(
                                logTag,
                                "subscribeForPusherEvent : onException -> " + stackTraceString
                            )
                        }
                    }
                })
        }
    }

    /**
     * Sets up the same shared clients as subscribeForPusherEvent when they are missing, so
     * unsubscribe has a client even if no subscription was ever made.
     */
    fun unsubscribeFromPusher(property: String) {

        if (RealtimeClient.instance == null) RealtimeClient.instance = RealtimeClient()
        if (RealtimeClient.pusher == null) {
            val options = PusherOptions()
            options.setHost("ws-mt1.pusher.com")
            options.setWsPort(80)
            options.setWssPort(443)
            RealtimeClient.pusher = SocketClient(options)
        }
        if (RealtimeClient.instance != null) {
            RealtimeClient.unsubscribe(property)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound views follow the view lifecycle, so LiveData stops updating them once the view is
        // destroyed.
        fragmentFavoriteDoorsBinding.lifecycleOwner = viewLifecycleOwner
        fragmentFavoriteDoorsBinding.recyclerView.setListener(this)
        handler = Handler(Looper.getMainLooper())
        // The adapter needs the binding's view model, the current property UUID and address, and a
        // PrilaZoListener that refers back to this fragment. Its timeZone and customerUUID are
        // replaced when the property changes.
        adapter = MeldaNiaAdapter(
            requireContext(),
            fragmentFavoriteDoorsBinding.mModel,
            getLastPropertyUuid(),
            getLastPropertyAddress(),
            PrilaZoListener(this)
        )
        adapter?.setMode(Attributes.Mode.Single)
        fragmentFavoriteDoorsBinding.recyclerView.setAdapter(adapter!!)
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests a fresh trigger count and subscribes again to the current
        // property's channel, which reverses the unsubscribe done in onPause.
        requestTriggerCount(getLastPropertyUuid(), propertyName)
        subscribeForPusherEvent(propertyName)
    }

    /**
     * Sends a trigger count request for one location through AddMeldaNiaJob on the repository
     * scope, and TriggerCountCallback gets the location and view model. Nothing is sent, and no
     * error is shown, when the binding has no view model or the network is down.
     */
    fun requestTriggerCount(customerUUID: String, locationUUID: String) {
        val viewModel = fragmentFavoriteDoorsBinding.mModel

        if (viewModel != null) {
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val doorUuidList: ArrayList<String> =
                    ArrayList()
                doorUuidList.add(locationUUID)
                val repository = viewModel.getRepository()
                repository.scope.launch {
                    AddMeldaNiaJob(
                        repository, customerUUID, TriggerCountRequestModel(
                            doorUuidList

                        ), TriggerCountCallback(locationUUID, viewModel)
                    ).execute()
                }
            }

        }
    }

    /**
     * Nothing happens if page equals currentPage or the fragment is detached. For example,
     * onRefresh sets currentPage to 0 and asks for page 1, which passes; a second call for page 1
     * then returns at once.
     */
    fun loadEmergencyPlans(page: Int) {
        if (currentPage == page || context == null) {
            return
        }
        // Recorded before the request starts, so further calls for this page are dropped while it
        // is in flight.
        currentPage = page
        val viewModel = fragmentFavoriteDoorsBinding.mModel
        if (viewModel != null) {
            val customerUUID = getLastPropertyUuid()
            val locationUUID = propertyName
            // Local copies fix the page size and query at call time, so a query typed while the
            // coroutine waits does not change this request; MeldaNiaCallback gets the same page
            // and query.
            val pageSize = pageSize
            val searchQuery = searchQuery
            // The loading state is set before the network check, and the offline branch clears it
            // again.
            viewModel.isLoading.setValue(true)
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val doorUuidList = ArrayList<String>()
                doorUuidList.add(locationUUID)
                val repository = viewModel.getRepository()
                repository.scope.launch {
                    // An empty query is sent as null; the true flag and a list holding only
                    // propertyName are passed to PrilaZoDoorRequestModel along with page and
                    // pageSize.
                    TokenUpdateTask(
                        repository,
                        customerUUID,
                        PrilaZoDoorRequestModel(
                            if (!TextUtils.isEmpty(searchQuery)) searchQuery else null,
                            true,
                            doorUuidList,
                            page = page,
                            pageSize = pageSize
                        ),
                        MeldaNiaCallback(viewModel, page, searchQuery)
                    ).run()
                }

            } else {
                // When offline, currentPage goes back to DEFAULT_VALUE so a later attempt at the
                // same page is not blocked, and "NoInternet" makes the empty-state observer show
                // the no-connection screen.
                currentPage = DEFAULT_VALUE
                viewModel.isLoading.setValue(false)
                viewModel.isEmptyState.setValue(true)
                viewModel.hasFavorites.setValue(false)
                viewModel.emptyMessage.setValue(ConsumableValue("NoInternet"))

            }
        }
    }

    override fun onError() {}
    /**
     * Resetting currentPage lets page 1 load again even when page 1 was the last page requested.
     */
    override fun onRefresh() {
        currentPage = DEFAULT_VALUE
        loadEmergencyPlans(1)
    }

    override fun onRetry() {}

    companion object {
        /**
         * Page value that means no page has been requested yet; onRefresh always asks for page 1,
         * never this value.
         */
        const val DEFAULT_VALUE = 0
    }
}
