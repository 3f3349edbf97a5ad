/*
 * Shows a paged, searchable visitor address list for the current property and opens a detail
 * screen for a chosen visitor. The obtained view model drives the screen through observed events:
 * error messages pick an empty-state layout, a chosen visitor launches the detail activity, and
 * page index codes go to ErrorCodeCallback. Paging runs through loadPage, which skips any request
 * whose index equals the stored page field, so onRefresh, the search debounce and the NoInternet
 * branch reset that field to force a reload. The menu wires in SearchQueryListener and
 * PropertyClickHandler, and updateToolbar reloads the list whenever lastPropertyIndex has moved
 * since it was last seen.
 */
package app.contact

import app.visitor.ui.VisitorAddressBookAdapter
import android.app.Activity
import android.content.Intent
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.visitor.addressbook.VisitorRestrictionCallback
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import app.databinding2.AddressBookBinding
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelRecyclerView
import app.log.BugfenderLogger
import app.visitor.model.VisitorAddressModel
import unnamed.ItemDividerDecoration

class ContactFragmentHost : HiltFragmentCompat(), AlsavelRecyclerView.RecyclerViewListener {
    private var searchView: SearchView? = null
    var searchQuery: String? = null
    private lateinit var fragmentVisitorAddressBookBinding: AddressBookBinding
    private lateinit var adapter: VisitorAddressBookAdapter
    /**
     * Last page index requested through loadPage; 0 means none was requested, so the next
     * loadPage(1) goes through.
     */
    private var page = 0
    private val pageSize = DEFAULT_PAGE_SIZE
    /**
     * SearchQueryListener reposts this on each text change, so a burst of typing causes one reload
     * that uses the latest searchQuery.
     */
    val searchRunnable = Runnable { onRefresh() }
    /**
     * Created on the main looper in onViewCreated; while it is still null, SearchQueryListener
     * stores the text but schedules no reload.
     */
    var searchHandler: Handler? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Property index seen last; updateToolbar compares it with lastPropertyIndex to decide whether
     * the list must reload.
     */
    private var lastLocationVersion: Int = 0
    override val navigationClickListener: View.OnClickListener? =
        View.OnClickListener { showLocationDialog(PropertyClickHandler(this@ContactFragmentHost)) }
    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires; an OK result from the detail screen reloads the list from page 1.
     */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result?.resultCode == Activity.RESULT_OK) onRefresh()
    }
    private lateinit var menu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeding with the current index keeps the first updateToolbar call from reloading just
        // because this field started at 0.
        lastLocationVersion = lastPropertyIndex
    }
    override fun getToolbarAction(): String = "action_locations"

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items.
        menu.clear()
        menuInflater.inflate(R.menu.user_menu, menu)

        if (menu.findItem(R.id.action_search) != null) {
            searchMenuItem = menu.findItem(R.id.action_search)
            searchView = searchMenuItem?.actionView as SearchView
            (searchView as SearchView).inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        menu.findItem(R.id.action_location)?.isVisible = true
        val filterItem = menu.findItem(R.id.action_filter)
        if (filterItem != null) {
            filterItem.isVisible = false
        }
        searchView?.setOnQueryTextListener(SearchQueryListener(this@ContactFragmentHost))
        this.menu = menu
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val addressBookBinding = DataBindingUtil.inflate<AddressBookBinding>(
            inflater, R.layout.fragment_visitor_address_book, container, false
        )
        val viewModel = (activity as AppCompatActivity).obtainViewModel(
            VisitorAddressBookViewModel::class.java
        )
        viewModel.errorMessage.observe(
            viewLifecycleOwner
        ) { event: ConsumableValue<String> ->
            if (event.consume() == null) return@observe
            val message = event.value
            if (context == null) return@observe
            // The message string selects the empty-state icon and text; any other message is shown
            // verbatim under the generic error title.
            when (message) {
                "NoInternet" -> {
                    // Resetting page to 0 lets a later retry of page 1 pass the equality check in
                    // loadPage instead of being dropped.
                    page = 0
                    AlsavelRecyclerView.showErrorState(
                    fragmentVisitorAddressBookBinding.contactList,
                        R.drawable.ic_no_internet,
                        R.string.no_internet_connection_title,
                        requireContext().getString(R.string.no_internet_connection_detail)
                    )
                }

                "NoVisitorAddressLog" -> AlsavelRecyclerView.showErrorState(
                    fragmentVisitorAddressBookBinding.contactList,
                    R.drawable.ic_no_visitor,
                    R.string.no_visitor_address_list,
                    requireContext().getString(R.string.no_visitor_address_description)
                )

                "NoFilterAddressLog" -> AlsavelRecyclerView.showErrorState(
                    fragmentVisitorAddressBookBinding.contactList,
                    R.drawable.ic_no_visitor,
                    R.string.no_visitor_address_list,
                    requireContext().getString(R.string.try_with_different_filter)
                )

                else -> AlsavelRecyclerView.showErrorState(
                    fragmentVisitorAddressBookBinding.contactList,
                    R.drawable.ic_something_wrong,
                    R.string.something_went_wrong_title,
                    message
                )
            }
        }
        viewModel.visitorResult.observe(
            viewLifecycleOwner
        ) { event: ConsumableValue<VisitorAddressModel> ->
            if (event.consume() != null) {
                val visitor = event.value
                // A visitor with an empty name opens nothing.
                if (visitor.name.isNotEmpty()) {
                    if (searchView != null) {
                        searchView?.onActionViewCollapsed()
                        // If the search view is still expanded, its menu item is collapsed and
                        // page is reset, so the next loadPage request is not treated as a repeat.
                        if (!searchView!!.isIconified) {
                            if (searchMenuItem != null) {
                                searchMenuItem?.collapseActionView()
                            }
                            page = 0
                        }
                    }
                    // The detail screen is addressed by class name and receives the visitor
                    // serialized to JSON with Gson, plus a fragment type code.
                    val intent = Intent().setClassName(
                        requireActivity(),
                        "io.alsavel.admin.adminCore.DetailActivity"
                    )
                    intent.putExtra(
                        "fragment_type",
                        1001020L
                    )
                    intent.putExtra(
                        "visitor_address_book_list",
                        Gson().toJson(visitor)
                    )
                    detailLauncher.launch(intent)
                }
            }
        }
        viewModel.toastMessage.observe(
            viewLifecycleOwner
        ) { event: ConsumableValue<String> ->
            if (event.consume() != null) {
                val message = event.value
                if ((context != null) && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }
        // ErrorCodeCallback treats each non-null pageIndex value as an HTTP status code and shows
        // a matching toast.
        viewModel.pageIndex.observe(
            viewLifecycleOwner,
            Observer(ErrorCodeCallback(viewModel, this))
        )
        // The observers read fragmentVisitorAddressBookBinding only when an event is delivered,
        // and LiveData delivers only once the view lifecycle is started, which comes after this
        // assignment.
        addressBookBinding.setViewModel(viewModel)
        fragmentVisitorAddressBookBinding = addressBookBinding
        setHasOptionsMenu(true)
        return fragmentVisitorAddressBookBinding.root
    }

    override fun onDestroy() {
        // Dropping a pending debounced search keeps onRefresh from running after the fragment is
        // destroyed.
        if (searchHandler != null) searchHandler!!.removeCallbacks(searchRunnable)
        super.onDestroy()
    }

    override fun onRefresh() {
        // Resetting page before loading page 1 forces the reload even when page 1 was the last
        // page requested.
        page = DEFAULT_INDEX
        loadPage(1)
    }

    override fun onLoadMore() {
        // Loads more only once the adapter holds at least the view model's pageSize. The
        // adapter is only assigned when the view model exists, so the view model check runs first
        // to guard the lateinit read.
        if (fragmentVisitorAddressBookBinding.mViewModel != null &&
            adapter.itemCount >= fragmentVisitorAddressBookBinding.mViewModel!!.pageSize
        ) {
            // Example: 20 items with pageSize 10 gives 20 / 10 + 1, so page 3 is requested.
            loadPage((adapter.itemCount / pageSize) + 1)
        } else {
            BugfenderLogger.log(
                "AppLogger",
                getString(R.string.view_model_not_initialize)
            )
        }
    }

    override fun onError() {
        //Don't implement anything
    }

    override fun onRetry() {
        //Don't implement anything
    }

    override fun isCustomToolbarEnabled(): Boolean = true

    /**
     * The location action and the home button both open the property picker, and
     * PropertyClickHandler receives the choice.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_location -> {
                showLocationDialog(PropertyClickHandler(this))
                return true
            }

            android.R.id.home -> {
                showLocationDialog(PropertyClickHandler(this))
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Each menu preparation rechecks the property index, so a property change made elsewhere
        // reloads the list the next time the menu is prepared.
        updateToolbar()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentVisitorAddressBookBinding.lifecycleOwner = viewLifecycleOwner
        // The debounce handler is created here, so search text typed before the view exists is
        // stored but triggers no reload.
        searchHandler = Handler(Looper.getMainLooper())
        val viewModel = fragmentVisitorAddressBookBinding.mViewModel
        if (viewModel != null) {
            val customerUuid = getLastPropertyUuid()
            val locationUuid = propertyName
            // The initial load goes straight to the repository with the fragment's pageSize and
            // bypasses loadPage, so page stays 0 and a following onRefresh still loads page 1.
            viewModel.loading.value = true
            val callback = VisitorRestrictionCallback(viewModel, pageSize, customerUuid, locationUuid)
            viewModel.visitorAddressBookRepository.loadAddressBook(customerUuid, locationUuid, callback)
        }
        fragmentVisitorAddressBookBinding.contactList.setListener(this)
        // The adapter is built only when the binding has a view model; otherwise the lateinit
        // adapter stays unset and only a log line is written.
        if (fragmentVisitorAddressBookBinding.mViewModel != null) {
            adapter = VisitorAddressBookAdapter(
                fragmentVisitorAddressBookBinding.mViewModel!!
            )
            fragmentVisitorAddressBookBinding.contactList.setAdapter(adapter)
            fragmentVisitorAddressBookBinding.contactList.getRecyclerView().addItemDecoration(
                ItemDividerDecoration(
                    requireContext(), ContextCompat.getColor(requireContext(), R.color.dividerColor), null
                )
            )
        } else {
            BugfenderLogger.log(
                "AppLogger",
                getString(R.string.view_model_not_initialize)
            )
        }
    }

    private fun loadPage(pageIndex: Int) {
        // For a repeated request of the current page, only the refresh indicator is cleared and no
        // load runs.
        if (page == pageIndex) {
            fragmentVisitorAddressBookBinding.contactList.refresh = false
            return
        }
        // page is set before the view model check, so the index counts as requested even when no
        // load is started.
        page = pageIndex
        if (fragmentVisitorAddressBookBinding.mViewModel != null) {
            fragmentVisitorAddressBookBinding.mViewModel!!
                .loadVisitors(searchQuery, getLastPropertyUuid(), propertyName, pageIndex, pageSize)
        }
    }

    fun updateToolbar() {
        // lastPropertyIndex serves as a change marker for the selected property; any difference
        // from the stored value triggers a reload from page 1.
        val currentVersion = lastPropertyIndex
        if (lastLocationVersion != currentVersion) {
            lastLocationVersion = currentVersion
            onRefresh()
        }

        // The toolbar title, navigation icon, action and theme are dispatched only while the
        // fragment is visible.
        if (!isHidden) {
            dispatchToolbarTitle(getPropertyDisplayName())
            dispatchNavigationVisibility(true)
            dispatchAction("action_locations")
            dispatchToolbarTheme(ActionHandler.SecondaryItem())
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        private const val DEFAULT_PAGE_SIZE = 10

    }
}
