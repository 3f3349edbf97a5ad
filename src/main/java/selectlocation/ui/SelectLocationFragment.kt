/*
 * Shows the check-in locations, lets the user pick one and passes its uuid on to the day selection
 * screen. onAttach reads an optional registration card from the activity intent. onCreateView
 * inflates the binding, obtains the view model and observes its messages, card results and
 * location lists. onViewCreated then either loads locations or builds them from the card, and
 * attaches the adapter. The binding and adapter are lateinit, so they may only be read after
 * onCreateView and onViewCreated respectively, and the search listener reads both. Location lists
 * reach showLocations, which keeps selectedLocationUuid and the submit button in step; onClick
 * checks that uuid before navigating.
 */
package selectlocation.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.accesslog.ui.FunctionObserver
import app.databinding.SelectLocationBinding
import app.log.BugfenderLogger
import com.google.gson.Gson
import injection.StringHelpers
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel
import locationadapter.LocationSelectListener
import locationadapter.SelectLocationAdapter
import location.select.SelectLocationModel
import registration.EmployeeRegistration
import selectday.SelectDayFragment

/**
 * Fragment for selecting the check-in location.
 */
class SelectLocationFragment : BaseFragment(), AlsavelRecyclerView.RecyclerViewListener,
    LocationSelectListener, View.OnClickListener {
    override fun getToolbarTitle(): String {
        return getString(R.string.select_check_in_location)
    }

    /**
     * Set in onCreateView and read by later callbacks and by SearchQueryListener, so it must not
     * be touched before the view exists.
     */
    lateinit var fragmentSelectLocationBinding: SelectLocationBinding

    /**
     * Null when the intent carries no card; a locationResult event from the view model can replace
     * it later.
     */
    var registrationCard: EmployeeRegistration? = null

    /**
     * Created in onViewCreated only when a context and a bound view model are present; reading it
     * before that throws.
     */
    lateinit var adapter: SelectLocationAdapter
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    var optionsMenu: Menu? = null

    /**
     * Empty means no location has been chosen yet; onClick refuses to navigate in that case.
     */
    var selectedLocationUuid: String = ""

    override fun getToolbarAction(): String = "action_back"
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // read registration card from the activity intent
        val intent = requireActivity().intent
        // The extra holds the card as JSON; Gson returns null for a null string, so a missing
        // extra leaves registrationCard null.
        val registrationCardString = intent.getStringExtra("registration_card_list")
        registrationCard =
            Gson().fromJson(registrationCardString, EmployeeRegistration::class.java)
    }

    /**
     * Receives each list delivered through locationState, 500 ms after it arrives. Example: for
     * [A, B selected, C selected] the uuid of B is stored and the button is enabled.
     */
    override fun showLocations(locationList: ArrayList<SelectLocationModel>) {
        // if no location, disable the button
        if (locationList.isEmpty()) {
            fragmentSelectLocationBinding.tvSubmit.isEnabled = false
            return
        }
        // if there are locations, enable the button if one location is selected
        // and remember the uuid of the first selected location
        var hasSelection = false
        for (location in locationList) {
            if (location.isSelected) {
                selectedLocationUuid = location.locationUUID
                hasSelection = true
                break
            }
        }
        fragmentSelectLocationBinding.tvSubmit.isEnabled = hasSelection
    }

    override fun onRefresh() {
        // clear search before refresh
        if (searchView != null) {
            searchView?.clearFocus()
            if (!searchView!!.isIconified) {
                searchMenuItem?.collapseActionView()
            }
        }
        // A refresh always calls loadLocations, even when the list was first built from a
        // registration card.
        val selectLocationViewModel =fragmentSelectLocationBinding.mViewModel
        if (selectLocationViewModel != null) {
            selectLocationViewModel.loadLocations(requireContext())
        }
    }

    /**
     * The paging, retry and error callbacks from the recycler view do nothing on this screen.
     */
    override fun onLoadMore() {
    }

    override fun onRetry() {
    }

    override fun onError() {
    }

    override fun onClick(view: View?) {
        if (view == null) return
        if (view.id == R.id.submit_location_button) {
            // check if location is selected
            if (TextUtils.isEmpty(selectedLocationUuid)) {
                val context = requireContext()
                val message = getString(R.string.select_location_to_continue)
                // An Exception thrown by the toast is caught and handed to the StringHelpers
                // logging calls; either way the click returns without navigating.
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
                return
            }
            // The chosen uuid travels to SelectDayFragment as the selected_location_uuid argument.
            val bundle = Bundle()
            val selectDayFragment = SelectDayFragment()
            bundle.putString("selected_location_uuid", selectedLocationUuid)
            selectDayFragment.arguments = bundle
            navigateToFragment(selectDayFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With the view lifecycle as owner, LiveData used in the layout's binding expressions
        // updates while the view is alive.
        fragmentSelectLocationBinding.lifecycleOwner = viewLifecycleOwner
        val selectLocationViewModel = fragmentSelectLocationBinding.mViewModel
        if (selectLocationViewModel != null) {
            if (registrationCard == null) {
                // no registration card, load the locations
                selectLocationViewModel.loadLocations(requireContext())
            } else {
                // build the location list from the registration card
                val locations = registrationCard!!.data
                selectLocationViewModel.buildLocationList(requireContext(), locations)
            }
        }
        fragmentSelectLocationBinding.recycleView.setListener(this)
        fragmentSelectLocationBinding.tvSubmit.setOnClickListener(this)
        // The adapter is created after the location load has been started, and only when a view
        // model is bound; without one, only a log entry is written.
        if (context != null) {
            if (fragmentSelectLocationBinding.mViewModel != null) {
                adapter = SelectLocationAdapter(
                    requireContext(), this
                )
                fragmentSelectLocationBinding.recycleView.setAdapter(
                    adapter
                )
            } else {
                BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
            }
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu, inflater: MenuInflater
    ) {
        // Clearing first drops any items already in the menu, so admin_menu is its only content.
        menu.clear()
        inflater.inflate(R.menu.admin_menu, menu)
        optionsMenu = menu
        if (menu.findItem(R.id.action_search) != null) {
            searchMenuItem = menu.findItem(R.id.action_search)
            // The search item's action view is taken as the appcompat SearchView, which then gets
            // SearchQueryListener for live filtering.
            searchView = searchMenuItem?.actionView as SearchView
            searchView?.setInputType(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            )
        }
        if (searchView != null) searchView!!.setOnQueryTextListener(
            SearchQueryListener(this)
        )

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity == null) return
        // Of the admin_menu items, only search stays visible here; filter and location are hidden
        // each time the menu is prepared.
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_search).isVisible = true
        menu.findItem(R.id.action_location).isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        fragmentSelectLocationBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_location, container, false, null)
        // The view model is obtained through the activity and bound to the layout only at the end
        // of this method, after all observers are registered.
        val selectLocationViewModel = (activity as AppCompatActivity).obtainViewModel(SelectLocationViewModel::class.java)

        // This observer and the next two act only when consume() hands over a value; a message
        // becomes an empty state only while a context is attached.
        selectLocationViewModel.messages.observe(viewLifecycleOwner, FunctionObserver(1) {
            if (it.consume() != null && context != null) {
                showEmptyState(it.value)
            }
        })
        // A passed registration card replaces the one read at attach.
        selectLocationViewModel.locationResult.observe(viewLifecycleOwner, FunctionObserver(2) {
            if (it.consume() != null) {
                registrationCard = it.value
            }
        })
        // A new location list sets the button (an empty list disables it) once the rows are bound.
        selectLocationViewModel.locationState.observe(viewLifecycleOwner, FunctionObserver(3) {
            val locations = it.consume()
            if (locations != null) {
                fragmentSelectLocationBinding.tvSelectLocationName.postDelayed({ showLocations(locations) }, 500L)
            }
        })
        // messageEvent values are shown as a toast directly, without calling consume().
        selectLocationViewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(4) {
            if (it != null) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        })

        fragmentSelectLocationBinding.setViewModel(selectLocationViewModel)
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true)

        return fragmentSelectLocationBinding.root
    }

    /**
     * The list's empty state for a view model message: no open card (with a link to the
     * reservations), no connection, no search match, or the message itself.
     */
    fun showEmptyState(message: String?) {
        val list = fragmentSelectLocationBinding.recycleView
        // Messages are matched as exact strings; any other text, including null, falls to the
        // generic error with the message itself as the detail.
        when (message) {
            "NoLocation" -> {
                val spannable = SpannableString(getString(R.string.no_registration_card_description))
                // The link covers characters 76 to 89 of the description, bold in the accent color.
                spannable.setSpan(OpenDetailSpan(this), 76, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), 76, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)),
                    76, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                AlsavelRecyclerView.showErrorState(list, R.drawable.ic_no_location_reserve,
                    R.string.no_registration_card_title, null, spannable)
            }
            "NoInternet" -> AlsavelRecyclerView.showErrorState(list, R.drawable.ic_no_internet,
                R.string.no_internet_connection_title, getString(R.string.no_internet_connection_detail))
            "NoFilterLocation" -> AlsavelRecyclerView.showErrorState(list, R.drawable.ic_no_location_reserve,
                R.string.no_registration_card_title, getString(R.string.try_with_different_filter))
            else -> AlsavelRecyclerView.showErrorState(list, R.drawable.ic_something_wrong,
                R.string.something_went_wrong_title, message)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button finishes the whole activity; returning true marks the event as
        // handled.
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
