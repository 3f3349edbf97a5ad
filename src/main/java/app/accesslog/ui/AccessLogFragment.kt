/*
 * Shows a paged list of access log entries for the current property inside an admin activity-log
 * parent, and lets the user filter the list and open camera video for an entry. Arguments read in
 * onAttach and the filter created in onCreate feed loadPage. loadPage asks the view model's
 * repository for one page of pageCount rows, through either a Mercury call or a standard call.
 * Empty states, error messages and HTTP errors come back through the view model's LiveData, which
 * onCreateView observes. The parent's loadingState switches between the device time zone and the
 * property value and triggers a refresh, while the filter screen returns its choice through
 * filterLauncher.
 */
package app.accesslog.ui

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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.adapters.InflateGsonHelper
import app.api3.NetworkManager
import app.databinding2.AccessLogBinding
import app.log.BugfenderLogger
import app.tasks.LiveDataUtils
import app.observers2.AdminActivityLogFragment
import application.MobileApplication
import brirotia.dto.BrirotiaCamerasAndOffsetInfo
import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo
import brirotia.dto.BrirotiaVideoKickStartData
import accesslog2.AccessLogListCallback
import accesslog2.MercuryAccessLogListCallback
import accesslogfilter.AccessLogFilter
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import java.lang.ref.WeakReference
import java.util.TimeZone
import app.filter.FilterCallbackHolder
import app.filter.ToggleListener
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

/**
 * Acts as the recycler view's listener, so once setListener(this) runs in onViewCreated, the list
 * can call onRefresh, onLoadMore, onError and onRetry.
 */
class AccessLogFragment(callbackHolder: FilterCallbackHolder? = null) : HiltFragment(), AlsavelRecyclerView.RecyclerViewListener {

    /**
     * Zone id handed to the adapter. It is set only in onViewCreated when the parent is
     * AdminActivityLogFragment, from the device zone or from getLastPropertyAddress().
     */
    private lateinit var mTimeZone: String

    /**
     * True when the arguments flag the customer screen. In that case loadPage sends userUuid on
     * Mercury requests, and the filter screen receives the flag.
     */
    private var isScreenTypeCustomer: Boolean = false
    /**
     * Last empty-state key drawn, kept so onPrepareOptionsMenu can draw it again. Every loadPage
     * that gets past its guard clears it.
     */
    private var lastEmptyState: String? = null
    /**
     * Holds lastPropertyIndex from when the current filter was made. updateFilterIcon resets the
     * filter when the two differ, and loadPage sends this value as propertyId.
     */
    private var filterHash = 0
    private var userId: String? = null
    private var userUuid: String? = null
    /**
     * Parsed from the arguments in onAttach. openVideoStream needs it non-null to read the camera
     * link offset.
     */
    private var brirotiaInfo: BrirotiaCamerasAndOffsetInfo? = null

    private var filterLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var fragmentAccessLogBinding: AccessLogBinding
    private lateinit var adapter: AccessLogAdapter

    /**
     * The current filter is replaced by the filter screen's result or reset to default on a
     * property change, and is passed to every page request.
     */
    private lateinit var filter: AccessLogFilter

    /**
     * Last 1-based page requested, with 0 meaning none. loadPage skips a request for the page
     * already stored here.
     */
    private var currentPage = 0
    /**
     * Rows asked for per request. onLoadMore also uses it as the divisor that finds the next page.
     */
    private val pageCount = 10
    private val logTag = "AccessLogFragment"

    /**
     * Set in onCreateOptionsMenu. Because it is lateinit, it must be set before updateFilterIcon
     * runs.
     */
    private lateinit var optionMenu: Menu

    /**
     * Receives the camera picked in the selection dialog and opens its stream.
     */
    class CamSelectListener internal constructor(fragment: AccessLogFragment, camInfo: List<BrirotiaCamInfo>, accessLogTimeZone: Long) : SelectionDialogFragment.SelectionListener {
        /**
         * Held weakly so the dialog's listener does not keep a destroyed fragment alive. Once the
         * reference is cleared, selections do nothing.
         */
        private val fragmentRef: WeakReference<AccessLogFragment>
        private val cameraList: List<BrirotiaCamInfo>
        private val accessLogTimeZone: Long
        override fun onSelectionListChanged(selectedItems: ArrayList<SelectionItem>?) {
            val fragment = fragmentRef.get()
            if (fragment == null || selectedItems.isNullOrEmpty()) {
                return
            }
            for (item in selectedItems) {
                for (camInfo in cameraList) {
                    // Items are built in itemClickListener from getBrirotiaCameraId(), and this
                    // match depends on that value coming back as subtitle. Only the first match
                    // opens, which fits the single-select dialog.
                    if (item.id == camInfo.brirotiaCameraId) {
                        openVideoStream(fragment, camInfo, accessLogTimeZone)
                        return
                    }
                }
            }
        }

        // The single-select dialog hands back the one picked item.
        override fun onSelectionItemChanged(selectionItem: SelectionItem?) {
            if (selectionItem != null) onSelectionListChanged(arrayListOf(selectionItem))
        }

        /**
         * Keeps the same camera list and time zone value the dialog was built from, so a picked
         * item is matched against the cameras it listed.
         */
        init {
            this.fragmentRef = WeakReference(fragment)
            cameraList = camInfo
            this.accessLogTimeZone = accessLogTimeZone
        }
    }

    /**
     * The adapter calls this when an entry's cameras are tapped. It is attached only when
     * brirotiaInfo has cameras.
     */
    private val itemClickListener: AccessLogAdapter.OnItemsSelectedListener = object : AccessLogAdapter.OnItemsSelectedListener {
        override fun onItemsSelected(camInfo: List<BrirotiaCamInfo>?, accessLogTimeZone: Long) {
            if (camInfo.isNullOrEmpty()) return
            // One camera opens at once, while two or more show a picker. For example, three
            // cameras give a three-item single-select dialog listing each name, with none
            // preselected.
            if (camInfo.size == 1) openVideoStream(
                this@AccessLogFragment,
                camInfo.first(),
                accessLogTimeZone
            ) else {
                val selectionItemList = ArrayList<SelectionItem>()
                for (cameraInfo in camInfo) {
                    selectionItemList.add(SelectionItem(cameraInfo.name, cameraInfo.brirotiaCameraId, false))
                }

                val selectionDialogFragment = SelectionDialogFragment()
                selectionDialogFragment.singleSelect = true
                selectionDialogFragment.noSearch = true
                SelectionDialogFragment.showSelection(
                    selectionDialogFragment,
                    getString(R.string.txt_camera),
                    selectionItemList,
                    false,
                    requireActivity().supportFragmentManager
                )
                // Built from the same camInfo list as the dialog items, so each item id has a
                // camera to match.
                selectionDialogFragment.listener =
                    CamSelectListener(this@AccessLogFragment, camInfo, accessLogTimeZone)
            }
        }
    }

    companion object {
        /**
         * Pages are 1-based. Resetting currentPage to this value therefore lets loadPage(1)
         * through its guard.
         */
        private const val initialPageIndex = 0
        /**
         * Needs both the chosen camera and the fragment's brirotiaInfo. If either is null, a
         * generic error message is shown instead.
         */
        fun openVideoStream(fragment: AccessLogFragment, camInfo: BrirotiaCamInfo?, accessLogTimeZone: Long) {
            if (camInfo != null && fragment.brirotiaInfo != null) {
                // Combines the property uuid, the camera, the link offset from brirotiaInfo and
                // the log's time zone value into the payload the streaming screen receives as
                // JSON.
                val kickStartData = BrirotiaVideoKickStartData(
                    fragment.getLastPropertyUuid(),
                    camInfo,
                    fragment.brirotiaInfo!!.cameraLinkOffset,
                    accessLogTimeZone
                )

                // Any exception here goes only to the remote log and the user sees nothing. This
                // covers a null activity through the !!, the JSON conversion and starting the
                // activity.
                try {
                    val activity = fragment.activity
                    // The target is named by a class name string, so a missing class surfaces only
                    // at run time, in the catch below.
                    val intent = Intent().setClassName(activity!!, "io.alsavel.admin.videoManagement.VideoStreamingActivity")
                    intent.putExtra("INTENT_BRIROTIA_CAMERA_KICKSTART_INFO", ViewUtils.toJson(kickStartData))
                    fragment.requireActivity().startActivity(intent)
                } catch (e: Exception) {
                    val stringBuilder = StringBuilder()
                    stringBuilder.append("onCamClickListener : exception while converting Json Data to String.")
                    stringBuilder.append("\n Exception: ")
                    stringBuilder.append(e.message)

                    val exceptionMessage = stringBuilder.toString()
                    BugfenderLogger.logRemote(fragment.logTag, exceptionMessage)
                }
            } else {
                ViewUtils.showMessage(
                    fragment.requireActivity(),
                    fragment.getString(R.string.something_wrong_detail))
            }
        }
    }

    /**
     * Reads the screen flag and the user ids from the arguments. requireArguments throws if the
     * fragment was created without any.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val bundle = requireArguments()
        isScreenTypeCustomer = bundle.getBoolean("activity_log_screen_type", false)
        userId = bundle.getString("activity_log_user_id")
        userUuid = bundle.getString("activity_log_user_uuid")
        // brirotiaInfo stays null when the argument is absent. Camera taps then end in the error
        // toast, and no item listener is attached.
        val brirotiaInfoJson = bundle.getString("activity_log_brirotia_info", null)
        // Parsing happens before any view exists, so the camera list is ready when onViewCreated
        // builds the adapter.
        if (brirotiaInfoJson != null) brirotiaInfo = InflateGsonHelper.fromJson(
            BrirotiaCamerasAndOffsetInfo::class.java,
            brirotiaInfoJson
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts with a default filter, so the filled icon appears only after the filter screen
        // returns a non-default one.
        filter = AccessLogFilter()
        // Records the current property index so updateFilterIcon can notice a property switch.
        filterHash = lastPropertyIndex

        // Registered here because AndroidX requires result launchers to be registered before the
        // fragment moves past the created state.
        filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val filterJson = result.data?.getStringExtra("filter_data")
            // A cancelled screen, or a result without filter_data, leaves the current filter and
            // list untouched.
            if (result.resultCode == Activity.RESULT_OK && filterJson != null) {
                filter = Gson().fromJson(filterJson, AccessLogFilter::class.java)
                updateFilterIcon()
                onRefresh()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so the admin menu replaces any items already present instead of adding to
        // them.
        menu.clear()
        inflater.inflate(R.menu.admin_menu, menu)
        optionMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentAccessLogBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_access_log, container, false)
        // The host must be an AppCompatActivity, since the cast throws otherwise and the view
        // model is obtained through that activity.
        val hostActivity = activity as AppCompatActivity
        val model = hostActivity.obtainViewModel(AccessLogViewModel::class.java)
        // Empty-state keys such as NoInternet, posted by loadPage, arrive here and are drawn by
        // showEmptyState.
        model.emptyMessage.observe(viewLifecycleOwner, Observer { message -> message?.value?.let { showEmptyState(it) } })
        model.toastMessage.observe(viewLifecycleOwner, Observer { consumable ->

            val message = consumable?.consume()

            // The dialog appears only when consume() yields a value, and it shows
            // consumable.value. It is skipped while detached or when the text is empty.
            if (message != null) {
                val displayedMessage = consumable.value
                if (context != null && !TextUtils.isEmpty(displayedMessage)) {
                    PolicyManager.showErrorDialog(requireContext(), displayedMessage)
                }
            }
        })

        model.singleEvent.observe(viewLifecycleOwner, Observer { errorCode ->
            if (errorCode != null) NetworkManager.showHttpErrorToast(errorCode, requireContext())
        })
        fragmentAccessLogBinding.setViewModel(model)
        // Without this call, the options menu callbacks below, and with them the filter button,
        // would not run.
        setHasOptionsMenu(true)
        return fragmentAccessLogBinding.root
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.activity_list_title)
    }

    override fun getToolbarAction(): String? {
        return null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the host activity, the filter item opens the filter screen, and any other
        // item goes to the base class.
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
            }
            R.id.action_filter -> {
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                // The detail screen chooses its content from fragment_type. It receives the
                // current filter as JSON plus the screen type, and answers through filterLauncher.
                intent.putExtra("fragment_type", 1001029L)
                intent.putExtra("filter_data", Gson().toJson(filter))
                intent.putExtra("activity_log_screen_type", isScreenTypeCustomer)
                filterLauncher?.launch(intent)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Reached only for home, which counts as handled.
        return true
    }

    /**
     * Runs each time the menu is prepared, so a property change is caught here: updateFilterIcon
     * may reset the filter and reload before the icon is set.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        //change the filter icon according the filter that is applied
        updateFilterIcon()
        super.onPrepareOptionsMenu(menu)

        // Log analytics for screens
        if (activity == null) return
        EventManager.getInstance2(requireContext())
        requireActivity()
        // The screen's title in ScreenRegistry (which stays out of the build until the screens it
        // names are in).
        EventManager.screenView("Access Log")

        // Draws the remembered empty state again. Because loadPage clears lastEmptyState, nothing
        // is drawn while a fresh request is pending.
        if (lastEmptyState != null) showEmptyState(lastEmptyState!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets binding expressions that read LiveData update while the view exists.
        fragmentAccessLogBinding.lifecycleOwner = viewLifecycleOwner

        val activityLogFragment = parentFragment
        // The time zone, the adapter and the time-zone observer are set up only under this parent.
        if (activityLogFragment is AdminActivityLogFragment) {

            val deviceTimeZone = TimeZone.getDefault().id
            // Defaults to getLastPropertyAddress(). Once the parent's loadingState is set, true
            // picks the device zone and false keeps the property value.
            mTimeZone = getLastPropertyAddress()
            val isDeviceTimeSelected = activityLogFragment.loadingState.value
            if (isDeviceTimeSelected != null) mTimeZone =
                if (isDeviceTimeSelected) deviceTimeZone else getLastPropertyAddress()
            if (context != null) {
                adapter = AccessLogAdapter(
                    requireContext(),
                    brirotiaInfo?.cameraList,
                    mTimeZone
                )
                // When there are no cameras, no listener is attached, so entry taps never reach
                // itemClickListener.
                if (!brirotiaInfo?.cameraList.isNullOrEmpty()) {
                    adapter.itemsSelectedListener = itemClickListener
                }
                // Set here and again at the end of each loadPage, so the adapter's flag follows
                // isMercuryHardware.
                adapter.mercuryEnabled = isMercuryHardware

                val recyclerView: AlsavelRecyclerView = fragmentAccessLogBinding.recyclerView
                recyclerView.setAdapter(adapter)
            }

            // A toggle change swaps the adapter's zone and reloads from page 1.
            activityLogFragment.loadingState.observe(
                viewLifecycleOwner,
                Observer { isDeviceTimeSelected ->
                    mTimeZone = if (isDeviceTimeSelected) deviceTimeZone else getLastPropertyAddress()
                    adapter.locationTimeZone = mTimeZone
                    onRefresh()
                })
        }

        // The header switch writes to the parent's loadingState, and the change comes back through
        // the observer above as a zone swap and refresh.
        adapter.headerSwitchListener = object : ToggleListener {
            override fun onToggle(isChecked: Boolean) {
                if (activityLogFragment is AdminActivityLogFragment) activityLogFragment.loadingState.setValue(isChecked)
            }
        }

        fragmentAccessLogBinding.recyclerView.setListener(this)

        // Loads page 1. If loadingState already holds a value, LiveData also hands it to the
        // observer once the view starts, which refreshes again.
        onRefresh()
    }

    /**
     * Called from onPrepareOptionsMenu and after a filter result. It needs optionMenu to be set.
     */
    private fun updateFilterIcon() {
        //change the filter icon according the filter that is applied
        val filterHash = lastPropertyIndex

        // For example, with 3 stored and a current index of 5, the field becomes 5, the filter
        // goes back to default and page 1 reloads, so the outline icon shows.
        if (this.filterHash != filterHash) {
            this.filterHash = filterHash
            this.filter = AccessLogFilter()
            onRefresh()
        }

        // A default filter shows the outline icon, and any other filter shows the filled one.
        if (this.filter.isDefault()) optionMenu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter) else
            optionMenu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter_filled)
    }

    override fun onRefresh() {
        // Resetting to 0 first means loadPage's guard never blocks a refresh, even when page 1 was
        // the last page loaded.
        currentPage = initialPageIndex
        loadPage(currentPage + 1, filter)
    }


    override fun onLoadMore() {
        val model = fragmentAccessLogBinding.viewModel
        if (model != null) {
            // Paging goes on only once the adapter holds model.pageSize rows.
            if (adapter.logData.size >= model.pageSize) {
                // The next page is the number of full pages held plus one: 20 rows give 20 / 10 +
                // 1 = 3. With 25 rows the result is also 3, and if page 3 was the last request,
                // loadPage's guard drops it, so a short last page stops further requests.
                val totalPages = (adapter.logData.size / pageCount) + 1
                loadPage(totalPages, filter)
            }
        } else {
            // With no view model bound, nothing is loaded and only a local log entry is written.
            BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
        }
    }

    override fun onError() {
    }

    override fun onRetry() {

    }

    private fun loadPage(pageIndex: Int, filter: AccessLogFilter) {
        // Skips a repeat of the current page and any call while detached. Because currentPage is
        // set before the request, scrolling during a pending load does not ask for that page
        // again.
        if (currentPage == pageIndex || context == null) return
        currentPage = pageIndex
        // Clearing this stops onPrepareOptionsMenu from redrawing an old empty state while new
        // data loads.
        lastEmptyState = null
        val model = fragmentAccessLogBinding.viewModel
        if (model != null) {

            val customerUuid: String = getLastPropertyUuid()
            val locationUuid: String = propertyName
            // The stored property index, as text, identifies the property for the standard call.
            // Mercury calls use the uuid and propertyName instead.
            val propertyId = this.filterHash.toString()
            val userId: String? = this.userId
            // Only the customer screen narrows Mercury requests by userUuid, while the standard
            // call always passes userId.
            val screenUserUuid: String? = if (isScreenTypeCustomer) this.userUuid.toString() else null
            val pageNumber = pageIndex.toString()
            val pageSize = pageCount.toString()
            val isMercury = isMercuryHardware

            model.isLoading.setValue(true)

            if (SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val repository = model.accessLogRepository
                // Mercury hardware sends the customer and location values, and other hardware
                // sends the property index and user id. Both callbacks receive the view model, the
                // page number and the filter.
                if (isMercury) {
                    val callback = MercuryAccessLogListCallback(model, pageNumber, filter)
                    repository.fetchMercuryAccessLogList(
                        customerUuid, locationUuid, pageNumber, pageSize, screenUserUuid,
                        filter, callback)
                } else {
                    val callback = AccessLogListCallback(model, pageNumber, filter)
                    repository.fetchAccessLogList(
                        propertyId,
                        userId,
                        pageNumber,
                        pageSize,
                        filter, callback
                    )
                }
            } else {
                // Offline, no request is sent. Resetting currentPage lets the next refresh or
                // scroll try again instead of being blocked by the guard, and the NoInternet key
                // reaches showEmptyState through the emptyMessage observer.
                currentPage = initialPageIndex
                model.isLoading.setValue(false)
                model.isRefreshing.setValue(true)
                LiveDataUtils.postValue(
                    "NoInternet",
                    model.emptyMessage
                )
            }
        }
        // Runs whether or not a view model is bound, but not when the guard returned early.
        adapter.mercuryEnabled = isMercuryHardware
    }

    private fun showEmptyState(message: String) {
        // Ignores empty keys and calls made while detached. The key is remembered only when it is
        // actually drawn.
        if (context == null || TextUtils.isEmpty(message)) return

        lastEmptyState = message

        // The three known keys each pick an icon and texts. Any other string is shown as the
        // detail text itself, under the no-access-log title and icon.
        when (message) {

            "NoAccessLog" ->
                // Site has no access logs
                AlsavelRecyclerView.showErrorState(
                    fragmentAccessLogBinding.recyclerView,
                    R.drawable.ic_no_log,
                    R.string.no_access_log,
                    requireContext().getString(R.string.no_access_log_detail)
                )

            "NoFilterAccessLog" ->
                AlsavelRecyclerView.showErrorState(
                    fragmentAccessLogBinding.recyclerView,
                    R.drawable.ic_no_log,
                    R.string.no_access_log,
                    requireContext().getString(R.string.try_with_different_filter)
                )

            "NoInternet" ->
                AlsavelRecyclerView.showErrorState(
                    fragmentAccessLogBinding.recyclerView,
                    R.drawable.ic_no_internet,
                    R.string.no_internet_connection_title,
                    requireContext().getString(R.string.no_internet_connection_detail)
                )

            else ->
                AlsavelRecyclerView.showErrorState(
                    fragmentAccessLogBinding.recyclerView,
                    R.drawable.ic_no_log,
                    R.string.no_access_log,
                    message
                )
        }
    }
}
