/*
 * Shows a paged, searchable list of users for the current location, with a filter screen, a user
 * detail screen and an add button. onCreateView builds the binding once, caches its root and
 * connects the view model's LiveData to navigation, error dialogs, progress and the add button.
 * onViewCreated then wires the adapter, the refresh layout and the first load, so it relies on
 * onCreateView having set userFragmentBinding. Every reload goes through onRefresh: it resets
 * loadToken, asks loadUsers for page 1 and fetches the license. Pull-to-refresh, the debounce
 * runnable, results from the filter and detail screens, and a location change found by
 * updateOptionsMenu all trigger it.
 */
package app.search3

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import io.alsavel.R
import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils as CommonUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

import app.admin.base.BaseAdminFragment
import app.databinding2.VisitorListBinding
import androidx.databinding.DataBindingUtil
import app.prefs.CryptoPreferenceManager
import app.model2.SessionState
import app.accesslog.ui.FunctionObserver
import app.log.BugfenderLogger
import app.directory2.UserDetail
import ui.userlist.UserListAdapter
import app.license.api.LicenseCheckCallback
import app.license.api.UserViewModel

class AccountFragmentHost : BaseAdminFragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var userFragmentBinding: VisitorListBinding
    lateinit var adapter: UserListAdapter
    /**
     * Counts accepted page requests since the last reset, where 0 means none; loadUsers ignores a
     * page equal to it, and both onRefresh and the offline branch set it back to 0.
     */
    var loadToken = 0
    lateinit var filter: SessionState
    /**
     * Removed from handler in onDestroy, so a pending reload cannot run after the fragment is
     * gone.
     */
    var delayedRunnable: Runnable? = null
    var handler: Handler? = null
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    /**
     * Sent as the string "10" with every page or search request.
     */
    val pageSize = 10
    var filterLauncher: ActivityResultLauncher<Intent>? = null
    var userDetailLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var optionMenu: Menu
    lateinit var scrollListener: SheetScrollCallback
    var query = ""
    /**
     * Last property seen by this screen; updateOptionsMenu compares it with propertyName to detect
     * a location change.
     */
    lateinit var locationUUId: String
    /**
     * Cached so that onCreateView, on restore, can hand back the same view and bindings.
     */
    var rootView: View? = null
    override fun isCustomToolbarEnabled(): Boolean {
        return true
    }

    // The toolbar's navigation opens the location picker, as the location item does.
    val fabClickListener = View.OnClickListener { showLocationDialog(UserFragmentObserver(this)) }
    override val navigationClickListener: View.OnClickListener?
        get() = fabClickListener

    override fun getToolbarAction(): String {
        return "action_locations"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once typing pauses: the list reloads from page 1 with the query.
        delayedRunnable = Runnable { onRefresh() }
            // Both launchers are registered in onCreate because AndroidX accepts
            // registerForActivityResult only before the fragment is started.
            filterLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                if (result != null) {
                    val resultCode = result.resultCode
                    // Only RESULT_OK from the filter screen takes its filter, reapplies the menu state and reloads.
                    if (resultCode == Activity.RESULT_OK) {
                        result.data?.getStringExtra("filter_data")?.let { filter = Gson().fromJson(it, SessionState::class.java) }
                        updateOptionsMenu()
                        onRefresh()
                    }
                }
            }
            // The result code is not checked, so returning from the detail screen in any way
            // reloads the list from page 1.
            userDetailLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                if (result != null) {
                    onRefresh()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs on first creation, or on restore when this instance has no filter yet; an
        // instance that kept its filter skips it, so listeners and the adapter are not added a
        // second time.
        if (savedInstanceState == null || !::filter.isInitialized) {
            userFragmentBinding.setLifecycleOwner(viewLifecycleOwner)
            handler = Handler(Looper.getMainLooper())
            val viewModel = userFragmentBinding.visitorListViewModel
            // Without a view model from onCreateView, adapter and scrollListener stay
            // uninitialized lateinit fields, and reading them later throws.
            if (viewModel != null && context != null) {
                adapter = UserListAdapter(viewModel, this)
                userFragmentBinding.recyclerView.setAdapter(adapter)
                scrollListener = SheetScrollCallback(this, viewModel)
                userFragmentBinding.recyclerView.addOnScrollListener(scrollListener)
            } else {
                BugfenderLogger.log("AppLogger", getString(R.string.view_model_not_initialize))
            }
            // The filter must exist before the first loadUsers call below, which takes it as an
            // argument.
            filter = SessionState()
            userFragmentBinding.refreshLayout.setOnRefreshListener(this)
            userFragmentBinding.refreshLayout.setColorSchemeResources(R.color.colorAccent)
            val viewModel1 = userFragmentBinding.visitorListViewModel
            viewModel1?.loaded = isUserGroupFeatureEnabled
            // First load: loadToken is 0, so page 1 passes the check and the token becomes 1.
            loadUsers(1, filter)
            userFragmentBinding.addButton.setOnClickListener {
                // The add screen is opened with plain startActivity, so no result comes back and
                // the list is not reloaded on return, unlike the detail screen.
                CryptoPreferenceManager.sharedPreferences.edit().remove("pref_intent_user_detail_info")
                    .remove("pref_intent_user_detail_model").apply()
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                intent.putExtra("fragment_type", 1001002L)
                intent.putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", isUserGroupFeatureEnabled)
                startActivity(intent)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from being added twice when the menu is built again.
        menu.clear()
        inflater.inflate(R.menu.user_menu, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        searchMenuItem?.setOnActionExpandListener(MenuExpandListener(menu))
        // The menu resource must give action_search a SearchView action view; otherwise this cast
        // throws.
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.setOnCloseListener(SearchCloseListener(menu))
        searchView!!.setBackgroundColor(Color.parseColor("#00000000"))
        searchView!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        searchView!!.setQueryHint(getString(R.string.search_hint))
        searchView!!.setBackground(ColorDrawable(Color.parseColor("#00000000")))
        // updateOptionsMenu reads optionMenu, so it must not run before this menu has been
        // created.
        optionMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
        searchView!!.setOnQueryTextListener(SearchTextListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mView: View
        // The view is built once; on restore the cached rootView is returned when this instance
        // still holds it.
        if (savedInstanceState == null || rootView == null) {
            userFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_admin_user, container, false)
            // The cast requires the host activity to be an AppCompatActivity.
            val viewModel = (activity as AppCompatActivity).obtainViewModel(UserViewModel::class.java) as UserViewModel
            /**
             * Get event when the user item in the recycler view clicked.
             */
            viewModel.userLoadResult.observe(
                viewLifecycleOwner,
                FunctionObserver(15) { event: ConsumableValue<UserDetail> ->
                    val data = event.consume()
                    // Only a non-null user with a non-empty uuid opens the detail screen; an empty
                    // uuid is dropped without a message.
                    if (data != null) {
                        val userDetail = data as UserDetail?
                        if (userDetail!!.uuid.length > 0) {
                            try {
                                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.UserDetailActivity")
                                intent.putExtra("fragment_type", 1001004L)
                                intent.putExtra("user_details_UUID_data", userDetail.uuid)
                                intent.putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", isUserGroupFeatureEnabled)
                                // Starting through userDetailLauncher makes the return from the
                                // detail screen reload the list.
                                userDetailLauncher?.launch(intent)
                            } catch (e: Exception) {
                                // A failed launch is reported to Crashlytics and to the remote log
                                // and shown to the user as a toast.
                                FirebaseCrashlytics.getInstance().recordException(e)
                                BugfenderLogger.logRemote("AppLogger", e.message)
                                Toast.makeText(requireContext(), e.localizedMessage, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
            viewModel.errorMessage.observe(
                viewLifecycleOwner,
                FunctionObserver(14) { message: ConsumableValue<String> ->
                    val errorMessage = message.consume()
                    if (errorMessage != null) {
                        // A detached fragment or an empty message shows no dialog.
                        if (context != null && !TextUtils.isEmpty(errorMessage)) {
                            PolicyManager.showErrorDialog(requireContext(), errorMessage)
                        }
                    }
                })
            viewModel.updateResult.observe(
                viewLifecycleOwner,
                FunctionObserver(13) { listener: ConsumableValue<Boolean> ->
                    val show = listener.consume()
                    // updateResult and refreshing both drive the same progress indicator, so
                    // whichever value arrives last decides it.
                    if (show != null) showProgress(show)
                })
            viewModel.pageEvent.observe(viewLifecycleOwner) { value ->
                // The value is a string resource id, shown as a message.
                (value as Int?)?.let { ViewUtils.showMessage(requireContext(), getString(it)) }
            }
            viewModel.license.observe(
                viewLifecycleOwner,
                FunctionObserver(13) { values: LicenseModel? ->
                    val licenseData = values!!.licenseData
                    // Example: licenseData present with isLicensesAvailable true shows the add
                    // button and hides the empty layout; a missing licenseData does the opposite.
                    val enabled = licenseData != null && licenseData.isLicensesAvailable
                    if (enabled) {
                        ViewUtils.show(userFragmentBinding.addButton)
                        ViewUtils.hide(userFragmentBinding.emptyLayout)
                    } else {
                        ViewUtils.hide(userFragmentBinding.addButton)
                        ViewUtils.show(userFragmentBinding.emptyLayout)
                    }
                })
            viewModel.refreshing.observe(
                viewLifecycleOwner,
                FunctionObserver(18) { listener: Boolean? -> if (listener != null) showProgress(listener) })
            // Set after the observers; onViewCreated and every load read the view model back from
            // the binding.
            userFragmentBinding.setVisitorListViewModel(viewModel)
            // Starting with the current property keeps the first updateOptionsMenu call from
            // treating it as a location change.
            locationUUId = propertyName
            setHasOptionsMenu(true)
            mView = userFragmentBinding.getRoot()
            rootView = mView
        } else {
            // Non-null here, because the first branch is taken whenever rootView is null.
            mView = rootView!!
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (searchView != null) {
            // An expanded search is collapsed so it does not stay open when the fragment is
            // destroyed.
            if (!searchView!!.isIconified) {
                searchMenuItem?.collapseActionView()
            }
        }
        if (handler != null && delayedRunnable != null) handler!!.removeCallbacks(delayedRunnable!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home button and the location item both open the same location picker as the toolbar
        // navigation.
        if (id == R.id.action_location || id == android.R.id.home) {
            showLocationDialog(UserFragmentObserver(this))
            return true
        } else if (id == R.id.action_filter) {
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra("fragment_type", 1001001L)
            val json = Gson()
            // The filter goes out as JSON under "filter_data"; the filter screen's OK result is
            // read back from the same key in filterLauncher.
            intent.putExtra("filter_data", json.toJson(filter))
            filterLauncher?.launch(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // A hidden fragment leaves the shared toolbar and menu alone.
        if (isHidden) return
        updateOptionsMenu()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        // ScreenTitles' entry for this screen (ScreenRegistry names every screen and stays out).
        EventManager.screenView("User List")
    }

    fun updateOptionsMenu() {
        val propertyUuid = propertyName

        // Example: moving from property A to B replaces and resets the filter and reloads page 1
        // for B, so filters never carry over between locations.
        if (this.locationUUId != propertyUuid) {
            locationUUId = propertyUuid
            filter = SessionState()
            filter.reset()
            onRefresh()
        }
        // Title, navigation, action and theme go to the toolbar only while this fragment is
        // visible.
        if (!isHidden) {
            dispatchToolbarTitle(getPropertyDisplayName())
            dispatchNavigationVisibility(true)
            dispatchAction("action_locations")
            dispatchToolbarTheme(ActionHandler.SecondaryItem())
        }
        // The location item is made visible only when the menu holds more than one item.
        if (optionMenu.size() > 1) {
            val item = optionMenu.findItem(R.id.action_location)
            item?.setVisible(true)
        }
        val filterItem = optionMenu.findItem(R.id.action_filter)
        // The icon depends on filter.isActive(), so it updates after each filter result and each
        // location change.
        if (filter.isActive()) filterItem?.setIcon(R.drawable.ic_filter) else filterItem?.setIcon(R.drawable.ic_filter_filled)
    }

    override fun onRefresh() {
        val viewModel = userFragmentBinding.visitorListViewModel
        viewModel?.loaded = isUserGroupFeatureEnabled
        // Without this reset, loadUsers(1) would be skipped after a first load, because loadToken
        // would still be 1.
        loadToken = 0
        loadUsers(1, filter)
        val viewModel1 = userFragmentBinding.visitorListViewModel
        if (viewModel1 != null) {
            // Setting refreshing reaches showProgress through the observer in onCreateView; the
            // license answer goes to LicenseCheckCallback with this view model.
            viewModel1.refreshing.setValue(true)
            viewModel1.service.fetchLicense(
                getLastPropertyUuid(),
                "USER",
                LicenseCheckCallback(viewModel1)
            )
        }
    }

    /**
     * Sends page and pageSize as strings; the filter argument is used only when no search query is
     * set.
     */
    fun loadUsers(page: Int, filter: SessionState) {
        /* Skip a page that was already requested */
        if (loadToken == page) return
        // The token advances before the network check; the offline branch resets it, so a page
        // tried while offline can be asked for again.
        loadToken += 1
        if (CommonUtils.SystemUtils.isNetworkAvailable(requireContext())) {
            // A non-empty query switches to searchUsers, which gets the query but not the filter.
            val isNormalFlow = query.length == 0
            if (isNormalFlow) {
                val viewModel = userFragmentBinding.visitorListViewModel
                viewModel?.loadUsers(
                    requireContext(),
                    getLastPropertyUuid(),
                    page.toString() + "",
                    pageSize.toString() + "",
                    filter,
                    isUserGroupFeatureEnabled
                )
            } else {
                val viewModel = userFragmentBinding.visitorListViewModel
                viewModel?.searchUsers(
                    getLastPropertyUuid(),
                    query,
                    page.toString() + "",
                    pageSize.toString() + "",
                    isUserGroupFeatureEnabled
                )
            }
            // Here the policy decides the add button, but a later license update can hide or show
            // it again.
            userFragmentBinding.addButton.setVisibility(if (PolicyManager.getPropertyPolicy().canCreateUser) View.VISIBLE else View.GONE)
        } else {
            // Offline: the token goes back to 0, loading stops and the empty state shows
            // "NoInternet" with the add button hidden.
            loadToken = initialPage
            val viewModel = userFragmentBinding.visitorListViewModel
            if (viewModel != null) {
                viewModel.loading.setValue(false)
                viewModel.emptyState.setValue(true)
                viewModel.emptyMessage.setValue("NoInternet")
            }
            userFragmentBinding.addButton.setVisibility(View.GONE)
        }
    }

    /** A search is running while the query is not empty (loadUsers then searches, unfiltered). */
    fun isSearchActive(): Boolean = query.isNotEmpty()

    companion object {
        // Same value onRefresh writes to loadToken, so any page 1 request passes the check.
        const val initialPage = 0
    }
}
