/*
 * Lists the doors of the current property location in a swipe-to-refresh RecyclerView, with
 * search, an empty or error panel, and a detail screen for each door. A DoorListViewModel is
 * obtained through the host activity and bound in onCreateView, and its LiveData streams drive the
 * screen. Door lists go through showDoorList into a DoorListAdapter, schedules are attached to
 * that adapter, and messages become dialogs, toasts or the empty panel. onPrepareOptionsMenu calls
 * onRefresh, which starts loadSortedDoors and loadDoors; each builds a service call and dispatches
 * it in the repository's scope, with a callback that feeds the view model. Results from the detail
 * screen and realtime updates both end in updateDoorItem.
 */
package app.doorlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson

import io.alsavel.R
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.AlsavelUtils

import app.accesslog.ui.FunctionObserver
import app.databinding2.DoorListBinding
import app.doorlist2.DoorListModel
import app.doorlist2.ScheduleModel
import app.galdalin.PusherAltaLia
import app.dispatch2.ResultDispatcher
import app.dispatch2.SecondaryResultDispatcher
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import api.emergency.EmergencyStatusListener
import door.list.DoorListAdapter
import doorlist.DoorListCallback
import doorlist.ScheduleListCallback
import unnamed.ItemDividerDecoration

import java.util.Locale

import kotlinx.coroutines.launch

class DoorListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    DoorListAdapter.LockActionListener {

    companion object {
        const val requestCode = 0
    }

    /**
     * Set in onCreateView. Any method that reads it earlier throws
     * UninitializedPropertyAccessException, so loads and updates must come after the view exists.
     */
    lateinit var fragmentDoorListBinding: DoorListBinding
    /**
     * Built lazily by showDoorList the first time a non-empty list arrives. onViewCreated resets
     * it to null, so a recreated view gets a new adapter attached to its new RecyclerView.
     */
    var adapter: DoorListAdapter? = null
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Holds the schedules delivered by viewModel.accessLogs, not doors. Every adapter built or
     * refreshed by showDoorList receives it as its schedules.
     */
    var doorList: List<ScheduleModel.Schedule>? = null
    var location: EmergencyStatusListener? = null
    val logTag = "DoorListFragment"
    /**
     * The toolbar navigation click opens the same location dialog as the action_location menu
     * item. It is built from the current PolicyManager navigation type and access flags and the
     * current propertyName.
     */
    private val navigateClickListener: View.OnClickListener = View.OnClickListener {
        val navigationType = PolicyManager.getNavigationType()
        val accessFlags = PolicyManager.getAccessFlags()

        val locationUuid = propertyName
        showLocationDialog(
            DoorChannelObserver(
                locationUuid, this, navigationType, accessFlags
            )
        )
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment is started. onLockAction launches it, and the result comes back here.
     */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The detail screen hands back the door it changed and the row it came from. The
        // position is -1 when the extra is absent, and it is passed on unchanged.
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val position = data.getIntExtra("door_detail_position", -1)
            // Reverses the Gson.toJson that onLockAction put in the same extra, so both sides must
            // keep the DoorListModel.Lock shape in step.
            val door = Gson().fromJson(data.getStringExtra("door_detail_data"), DoorListModel.Lock::class.java)
            updateDoorItem(position, door)
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has set searchView. Otherwise it drops focus and
     * collapses the action view only while the search field is expanded.
     */
    fun collapseSearch() {
        val sv = searchView ?: return

        sv.clearFocus()
        if (!searchView!!.isIconified) {
            searchMenuItem?.collapseActionView()
        }
    }

    fun updateDoorItem(position: Int, door: DoorListModel.Lock) {
        // Despite the name, this is the size of the view model's full allDoors list, not of a
        // filtered list. It is -1 when the view model or the list is missing.
        var getFilteredDoors = fragmentDoorListBinding.viewModel?.allDoors?.size ?: -1

        var doorIndex = -1

        val doors = fragmentDoorListBinding.viewModel?.allDoors
        if (doors != null) {
            // Finds the stored door whose id equals the incoming one, ignoring case; only the
            // first match counts. door.id must be non-null or the !! throws.
            for (i in doors.indices) {
                val id =
                    doors[i].id

                val lowercase = door.id!!.lowercase(Locale.ROOT)
                if (lowercase.equals(id, ignoreCase = true)) {
                    doorIndex = i
                    break
                }
            }
        }

        // Acts only when the caller gave a row, the list exists, the door was found and the row
        // lies inside the list. Example: with allDoors of size 5, a matching door at index 2 and
        // position 3, the check 3 < 5 passes. The door is stored at index 2.
        if (position != -1 && getFilteredDoors != -1 && doorIndex != -1) {
            if (position < getFilteredDoors) {
                // While a query is typed, the door is replaced in allDoors and filterDoors reruns
                // with that query, so the filtered rows shown pick up the change.
                if (searchView != null && !TextUtils.isEmpty(searchView!!.query.toString()) && doorIndex != -1) {
                    fragmentDoorListBinding.viewModel?.allDoors?.set(doorIndex, door)
                    fragmentDoorListBinding.viewModel?.filterDoors(searchView!!.query.toString())
                } else {
                    if (adapter != null && getFilteredDoors != -1 && doorIndex != -1) {
                        fragmentDoorListBinding.viewModel?.allDoors?.set(doorIndex, door)
                        // Without a query, the adapter is pointed back at the full allDoors list.
                        // Rows are then redrawn from position onward; in the example above that is
                        // notifyItemRangeChanged(3, 5).
                        adapter?.doors = fragmentDoorListBinding.viewModel?.allDoors ?: ArrayList()
                        adapter?.notifyItemRangeChanged(position, getFilteredDoors)
                    } else if (doorIndex != -1) {
                        fragmentDoorListBinding.viewModel?.allDoors?.set(doorIndex, door)
                        showDoorList(fragmentDoorListBinding.viewModel?.allDoors ?: ArrayList())
                    }
                }
            }
        }
    }

    /**
     * An empty list switches to the "no doors" panel. Otherwise the list and footer hint are
     * shown. Role.valueOf throws IllegalArgumentException if getCurrentRoleName returns a name
     * that is not a Role constant.
     */
    fun showDoorList(doors: ArrayList<DoorListModel.Lock>) {
        if (doors.isEmpty()) {
            showEmptyState(null, false)
        } else {
            if (activity != null) {
                fragmentDoorListBinding.refreshLayout.setVisibility(View.VISIBLE)
                fragmentDoorListBinding.listContainer.setVisibility(View.GONE)
                fragmentDoorListBinding.footerText.setVisibility(View.VISIBLE)
                // Admins see the quick-grant hint followed by the door-options hint, joined by one
                // space. Other roles see only the quick-grant hint.
                if (UserModel.Role.valueOf(getCurrentRoleName()) == UserModel.Role.ADMIN) {
                    fragmentDoorListBinding.footerText.setText(
                        String.format(
                            "%s %s",
                            getString(R.string.slide_to_quick_grant),
                            (getString(R.string.click_door_options))
                        )
                    )
                } else {
                    fragmentDoorListBinding.footerText.setText(getString(R.string.slide_to_quick_grant))
                }
            }
            // The first non-empty list creates the adapter with this fragment as its
            // LockActionListener. Later lists replace its doors and schedules and redraw every
            // row, since the whole list may have changed.
            if (adapter == null) {
                adapter = DoorListAdapter(requireContext(), fragmentDoorListBinding.viewModel!!, this)
                adapter!!.lockdownMode = isMercuryHardware

                adapter!!.doors = doors
                adapter!!.schedules = doorList
                fragmentDoorListBinding.recyclerView.adapter = adapter
            } else {
                adapter!!.doors = doors
                adapter!!.lockdownMode = isMercuryHardware
                adapter!!.schedules = doorList
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * The same action string is dispatched to the toolbar in onPrepareOptionsMenu.
     */
    override fun getToolbarAction(): String {
        return "action_locations"
    }

    override val navigationClickListener: View.OnClickListener?
        get() = navigateClickListener

    /**
     * Schedules are requested before doors, and any open search is collapsed. Without a network,
     * no call is made and the list container shows the no-internet icon and texts instead.
     */
    override fun onRefresh() {
        if (AlsavelUtils.SystemUtils.isNetworkAvailable(requireContext())) {
            loadSortedDoors()
            loadDoors()
            collapseSearch()
        } else {
            fragmentDoorListBinding.refreshLayout.setVisibility(View.GONE)
            fragmentDoorListBinding.listContainer.setVisibility(View.VISIBLE)
            fragmentDoorListBinding.statusIcon.setImageResource(R.drawable.ic_no_internet)
            fragmentDoorListBinding.countText.setText(getString(R.string.no_internet_connection_title))
            fragmentDoorListBinding.emptyText.setText(getString(R.string.no_internet_connection_detail))
        }
    }

    /**
     * The menu is cleared and rebuilt from user_menu. The search item's action view is cast to
     * SearchView, so a missing or different action view throws a ClassCastException here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.user_menu, menu)
        if (menu.findItem(R.id.action_search) != null) {
            searchMenuItem = menu.findItem(R.id.action_search)

            val actionView =
                if (searchMenuItem != null) searchMenuItem!!.actionView
                else null

            searchView = actionView as SearchView

            searchView!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }
        if (searchView != null) {
            // The query listener is a DoorSearchListener given this fragment. It is attached only
            // once a SearchView exists.
            searchView!!.setOnQueryTextListener(DoorSearchListener(this))
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        fragmentDoorListBinding = DoorListBinding.inflate(inflater, container, false)
        // All observers below use viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on the next onCreateView.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(DoorListViewModel::class.java) as DoorListViewModel
        viewModel.accessLogs.observe(viewLifecycleOwner, FunctionObserver(7) {
            if (it != null) {
                doorList = it.value
                // Schedules are pushed into an existing adapter only if it has none yet. Otherwise
                // they wait in doorList for the next showDoorList.
                if (adapter != null && adapter!!.schedules == null) {
                    adapter!!.schedules = doorList
                    adapter!!.notifyDataSetChanged()
                }
            }
        })

        viewModel.doors.observe(viewLifecycleOwner, FunctionObserver(6) {
            it?.consume()
            if (it != null) {
                // Every non-null value reaches showDoorList, which itself chooses between the
                // empty panel and the list.
                if (it.value.isEmpty() || !it.value.isEmpty()) {
                    showDoorList(it.value)
                }
            }
        })

        viewModel.pusherEvents.observe(viewLifecycleOwner, FunctionObserver(3) { pair ->
            pair?.consume()?.let { (altaLia, eventDoorId) ->
                if (activity != null) {
                    // A realtime event is applied only when its id equals propertyName, the
                    // location on screen. The update runs on the UI thread because it touches
                    // adapter rows.
                    if (propertyName == eventDoorId) {
                        requireActivity().runOnUiThread { applyDoorUpdate(altaLia) }
                    }
                }
            }
        })
        viewModel.errorMessage.observe(viewLifecycleOwner, FunctionObserver(4) {
            it?.consume()
            if (it != null) {
                // An empty message is ignored. "NoDoor", in any case, maps to the "no doors"
                // panel. Any other text is shown as an error together with the message.
                if (it.value.isNotEmpty()) if (it.value.equals("NoDoor", ignoreCase = true)) {
                    showEmptyState(null, false)
                } else {
                    showEmptyState(it.value, true)
                }
            }
        })
        viewModel.infoMessage.observe(viewLifecycleOwner, FunctionObserver(3) { message ->
            message.consume()?.let { infoMessage ->
                if (context != null && !TextUtils.isEmpty(infoMessage)) {
                    PolicyManager.showErrorDialog(
                        requireContext(), infoMessage
                    )
                }
            }
        })

        // Each non-null value is shown as a long toast. selectedIndex carries a string resource
        // id, and scrollPosition carries a status code that NetworkManager turns into an HTTP
        // error toast.
        viewModel.searchQuery.observe(viewLifecycleOwner,
            FunctionObserver(4) {
                it?.let { message ->
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                }
            })
        viewModel.selectedIndex.observe(viewLifecycleOwner, FunctionObserver(6) {
            it?.let { resId ->
                Toast.makeText(requireContext(), getString(resId), Toast.LENGTH_LONG).show()
            }
        })
        viewModel.scrollPosition.observe(viewLifecycleOwner, FunctionObserver(8) {
            it?.let { statusCode ->
                NetworkManager.showHttpErrorToast(statusCode, requireContext())
            }
        })
        // loadDoors, loadSortedDoors and updateDoorItem all reach the view model through this
        // binding property, so they do nothing until it is set here.
        fragmentDoorListBinding.viewModel = viewModel
        setHasOptionsMenu(true)
        return fragmentDoorListBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both the location item and the Up button open the location dialog and consume the click
        // by returning true.
        if (item.itemId == R.id.action_location || item.itemId == android.R.id.home) {
            val navigationType = PolicyManager.getNavigationType()
            val accessFlags = PolicyManager.getAccessFlags()
            val locationUuid = propertyName
            showLocationDialog(
                DoorChannelObserver(
                    locationUuid, this, navigationType, accessFlags
                )
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Collapsing on pause keeps an expanded search field from staying open when the screen
        // returns.
        collapseSearch()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null) {
            // Runs only while the fragment is attached and shown. It hides the filter item, shows
            // search and location, and pushes the title, navigation, action and theme to the
            // toolbar.
            if (!isHidden) {

                if (menu != null) {
                    val menuItem = menu.findItem(R.id.action_filter)
                    menuItem?.setVisible(false)
                    val menuItem1 = menu.findItem(R.id.action_search)
                    if (menuItem1 != null) {
                        menuItem1.setVisible(true)
                    }
                    val menuItem2 = menu.findItem(R.id.action_location)

                    if (menuItem2 != null) {
                        menuItem2.setVisible(true)
                    }
                }
                if (!isHidden) {
                    dispatchToolbarTitle(getToolbarTitle())
                    dispatchNavigationVisibility(true)
                    dispatchAction("action_locations")
                    dispatchToolbarTheme(ActionHandler.SecondaryItem())
                }
                // Every menu preparation reloads schedules and doors, so each time the menu is
                // invalidated, a network round trip starts.
                onRefresh()
                val eventManager = EventManager.getInstance2(requireContext())
                // fails fast if the fragment is no longer attached
                requireActivity()
                // The screen's title in ScreenRegistry (which stays out of the build until the
                // screens it names are in).
                EventManager.screenView("Admin Door Control Center")
                super.onPrepareOptionsMenu(menu)
            }
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        fragmentDoorListBinding.lifecycleOwner = viewLifecycleOwner
        // Clearing these makes the first lists on the new view build a fresh adapter, instead of
        // reusing one bound to the old RecyclerView.
        doorList = null
        adapter = null
        fragmentDoorListBinding.refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(), R.color.colorAccent
            )
        )
        fragmentDoorListBinding.refreshLayout.setOnRefreshListener(this)
        fragmentDoorListBinding.recyclerView.setLayoutManager(
            LinearLayoutManager(
                requireContext()
            )
        )
        fragmentDoorListBinding.recyclerView.addItemDecoration(
            ItemDividerDecoration(
                requireContext(),
                ContextCompat.getColor(requireContext(), R.color.dividerColor),
                resources.getDimension(R.dimen.dp20)
            )
        )
        val viewModel = fragmentDoorListBinding.viewModel
        // Subscribes to realtime updates for the current location, passing isMercuryHardware. The
        // resulting events arrive through viewModel.pusherEvents.
        viewModel?.subscribeToDoorUpdates(
            propertyName, isMercuryHardware
        )
    }

    fun loadDoors() {
        // Returns at once when detached. It sets loading to true before the request, and the
        // DoorListCallback built on the view model receives the result.
        if (context == null) return

        fragmentDoorListBinding.viewModel?.let { viewModel ->
            val houseID = getLastPropertyUuid()
            val houseLocationID = propertyName
            val lockdownMode = isMercuryHardware

            viewModel.loading.setValue(true) // show loading

            val callback = DoorListCallback(viewModel)
            val repository = viewModel.doorListRepository

            // isMercuryHardware picks the endpoint. One call sends the property uuid, the
            // location, the repository's maxItems as a string and true; the other sends only the
            // location and true. Both read user_token from CryptoPreferenceManager's preferences
            // and throw if it is absent.
            val call = if (lockdownMode) {
                repository.mercuryDoorListService.getCustomerDoors(
                    CryptoPreferenceManager.sharedPreferences.getString(
                        "user_token", null
                    )!!, houseID, houseLocationID, repository.maxItems.toString(), true
                )
            } else {
                repository.doorListService.getLocationReaders(
                    CryptoPreferenceManager.sharedPreferences.getString(
                        "user_token", null
                    )!!, houseLocationID, true
                )
            }

            repository.scope.launch { ResultDispatcher(call, repository, callback).dispatch() }
        }
    }

    /**
     * Hides the list and shows the container in one of three states. A non-null message gets the
     * something-wrong icon, the certification title and the message itself, whatever isError is.
     * With no message, isError chooses between the generic error texts and the "no doors" texts.
     */
    fun showEmptyState(
        message: String?, isError: Boolean
    ) {
        if (activity == null) return

        fragmentDoorListBinding.refreshLayout.setVisibility(View.GONE)
        fragmentDoorListBinding.listContainer.setVisibility(View.VISIBLE)

        if (message != null) {
            fragmentDoorListBinding.statusIcon.setImageResource(R.drawable.ic_something_wrong)
            fragmentDoorListBinding.countText.setText(getString(R.string.certification_title))
            fragmentDoorListBinding.emptyText.setText(message)
        } else {
            fragmentDoorListBinding.statusIcon.setImageResource(
                if (isError) R.drawable.ic_something_wrong else R.drawable.ic_no_doors
            )
            fragmentDoorListBinding.countText.setText(
                getString(if (isError) R.string.something_went_wrong_title else R.string.no_doors_found)
            )
            fragmentDoorListBinding.emptyText.setText(
                getString(if (isError) R.string.something_wrong_detail else R.string.no_doors_detail)
            )
        }
    }

    fun loadSortedDoors() {
        // Returns at once unless the property policy has a schedule policy.
        if (!PolicyManager.getPropertyPolicy().hasSchedulePolicy) return

        fragmentDoorListBinding.viewModel?.let { viewModel ->
            val houseID = getLastPropertyUuid()
            val houseLocationID = propertyName
            val lockdownMode = isMercuryHardware

            val callback = ScheduleListCallback(viewModel)
            val repository = viewModel.doorListRepository

            // Both endpoints ask for schedules sorted by the repository's nameKey in ascending
            // order. The result goes through SecondaryResultDispatcher to a ScheduleListCallback.
            val call = if (lockdownMode) {
                repository.mercuryDoorListService.getCustomerSchedule(
                    CryptoPreferenceManager.sharedPreferences.getString(
                        "user_token", null
                    )!!, houseID, houseLocationID, repository.nameKey, "ASC"
                )
            } else {
                repository.doorListService.getLocationSchedule(
                    CryptoPreferenceManager.sharedPreferences.getString(
                        "user_token", null
                    )!!, houseLocationID, repository.nameKey, "ASC"
                )
            }

            repository.scope.launch { SecondaryResultDispatcher(call, repository, callback).dispatch() }
        }
    }

    /**
     * A realtime door_updated event for a door in the list: the fields the event carries replace
     * the stored ones (null fields keep them), then the row is redrawn. Only the first door with
     * the event's uuid is updated; nothing happens while the fragment is not added.
     */
    fun applyDoorUpdate(update: PusherAltaLia) {
        if (!isAdded || update.uuid == null) return
        val doors = adapter?.doors
        if (doors.isNullOrEmpty()) return
        for (i in doors.indices) {
            val door = doors[i]
            if (door.uuid == update.uuid) {
                // The door object held by the adapter is changed in place. A field is set only
                // when the event carries a value for it.
                update.isLocked?.let { door.isLocked = it }
                update.isLockdown?.let { door.isLockdown = it }
                update.isScheduleOverriden?.let { door.isScheduleOverriden = it }
                update.isDoorUnlockScheduleEnabled?.let { door.doorUnlockScheduleEnabled = it }
                update.isFirstPersonInEnabled?.let { door.firstPersonInEnabled = it }
                update.hasFirstPersonGoneIn?.let { door.hasFirstPersonGoneIn = it }
                update.scheduledDoorAccessMode?.let { door.scheduledDoorAccessMode = it }
                update.doorUnlockScheduleUuid?.let { door.doorUnlockScheduleUuid = it }
                update.doorUnlockSchedule?.let { door.doorUnlockSchedule = it }
                // i is the row in the adapter's list, while updateDoorItem finds the stored copy
                // in allDoors by id. Example: during a search, the door may sit at row 1 but at
                // index 4 of allDoors. Index 4 is replaced, and the redraw starts at row 1.
                updateDoorItem(i, door)
                return
            }
        }
    }

    /**
     * Opens the detail screen by class name with a fixed fragment_type, the row position and the
     * door as JSON. Nothing happens while detached.
     */
    override fun onLockAction(position: Int, door: DoorListModel.Lock?) {
        if (activity != null) {
            detailLauncher.launch(
                // DetailActivity (the host of every admin detail screen) is named, not linked,
                // until the screens it hosts are in the build.
                Intent().setClassName(
                    requireActivity(), "io.alsavel.admin.adminCore.DetailActivity"
                ).apply {
                    putExtra("fragment_type", 1001014L)
                    putExtra("door_detail_position", position)
                    putExtra("door_detail_data", Gson().toJson(door))
                })
        }
    }
}
