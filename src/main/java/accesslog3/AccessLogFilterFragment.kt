package accesslog3

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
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

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil


import app.databinding2.AccessLogFilterBinding


import com.google.gson.Gson

import accesslogfilter.AccessLogFilter
import app.accesslog.ui.FunctionObserver
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

import io.alsavel.R
import io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.widget.AlsavelDateTime




class AccessLogFilterFragment : BaseFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }
    lateinit var binding: AccessLogFilterBinding
    lateinit var filterDetail: AccessLogFilter

    var isActivityLogScreen = false

    override fun getToolbarAction(): String {
        return "action_close"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.admin_filter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The filter arrives as JSON under "filter_data", and returnFilter sends it back under the
        // same key. Both ends must agree on this key and on the AccessLogFilter shape.
        filterDetail = Gson().fromJson(requireActivity().intent.getStringExtra("filter_data"), AccessLogFilter::class.java)
        //Note: This tag is added to differentiate the Access log and Activity log screen usages
        isActivityLogScreen = requireActivity().intent.getBooleanExtra("activity_log_screen_type", false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the activity or other fragments, so only
        // filter_menu's items show.
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = DataBindingUtil.inflate<AccessLogFilterBinding>(
            inflater, // The LayoutInflater object that can be used to inflate any views in the fragment,
            R.layout.fragment_access_log_filter, // The resource ID of the layout file to inflate
            container, // The parent view that the fragment's UI should be attached to
            false // Whether the fragment's UI should be attached to the parent view immediately
        )

        val viewModel = (activity as AppCompatActivity).obtainViewModel(AccessLogFilterViewModel::class.java)
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // recreating the view does not stack duplicate observers.
        viewModel.accessLogResult.observe(viewLifecycleOwner, FunctionObserver<ConsumableValue<AccessLogFilter>>(1) { event ->
            if (event.consume() != null) {
                returnFilter(event.value)
            }
        })
        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver<String?>(1) { message ->
            message?.let { ViewUtils.showMessage(requireContext(), it) }
        })
        view.setViewModel(viewModel)
        binding = view
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home sends filterDetail back as it stands instead of discarding the edits.
                returnFilter(filterDetail)
                true
            }
            R.id.action_clear -> {
                // Clear resets every field this screen edits and returns at once, so the caller
                // gets an empty filter without a second tap.
                filterDetail.apply {
                    location = null
                    userName = null
                    startDate = null
                    endDate = null
                    eventStartDate = null
                    eventEndDate = null
                }
                returnFilter(filterDetail)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        requireActivity()
        // The screen's title in ScreenRegistry (which stays out of the build until the screens it
        // names are in).
        EventManager.screenView("Access Log Filter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Further we are using LiveData so We have to set the fragment lifecycle as LifecycleOwner
        binding.lifecycleOwner = viewLifecycleOwner

        // The date fields are filled only when a value is present. A null or empty date leaves the
        // field as the layout set it.
        if (!TextUtils.isEmpty(filterDetail.eventStartDate)) {
            AlsavelDateTime.setDateFromString(binding.endDate, filterDetail.eventStartDate)
        }

        if (!TextUtils.isEmpty(filterDetail.eventEndDate)) {
            AlsavelDateTime.setDateFromString(binding.startDate, filterDetail.eventEndDate)
        }

        // viewModel was set in onCreateView, which runs before this, so this block seeds the
        // LiveData fields from the incoming filter.
        binding.viewModel?.apply {
            // The view model is given this same object, not a copy. Changes made through its
            // filter are what Home and Clear send back.
            this.filter = filterDetail
            startDate.value = filterDetail.startDate
            endDate.value = filterDetail.endDate
            userName.value = filterDetail.userName
            location.value = filterDetail.location
        }

        // Focus goes to the form itself rather than to an input field when the screen opens.
        binding.root.requestFocus()

        // These filter options are hidden when the screen type flag is set
        binding.apply {
            // the user name and card number rows (their icons and fields)
            clearIcon.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
            deviceLayout.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
            backButton.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
            filterLayout.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
        }

        binding.applyButton.setOnClickListener { applyFilter() }
    }

    /**
     * Apply: both event dates or none, the start not after the end; then the form goes into the
     * view model's filter and out through accessLogResult. The binding's endDate is the start
     * picker (et_event_start_date), its startDate the end picker.
     */
    private fun applyFilter() {
        // An unset picker counts as empty
        val eventStart = binding.endDate.getFormattedDate() ?: ""
        val eventEnd = binding.startDate.getFormattedDate() ?: ""
        val startDate = binding.endDate.getDate()
        val endDate = binding.startDate.getDate()
        if (!TextUtils.isEmpty(eventStart) && TextUtils.isEmpty(eventEnd) ||
            TextUtils.isEmpty(eventStart) && !TextUtils.isEmpty(eventEnd)
        ) {
            ViewUtils.showMessage(requireContext(), getString(R.string.valid_start_end_date))
        } else if (!TextUtils.isEmpty(eventStart) && !TextUtils.isEmpty(eventEnd) && startDate != null && endDate != null && startDate.after(endDate)) {
            ViewUtils.showMessage(requireContext(), getString(R.string.event_filter_date))
        } else {
            val viewModel = binding.viewModel ?: return
            // The view model's filter must be set; a null filter throws here.
            val filter = viewModel.filter!!
            filter.eventStartDate = eventStart
            filter.eventEndDate = eventEnd
            filter.startDate = viewModel.startDate.value ?: ""
            filter.endDate = viewModel.endDate.value
            filter.userName = viewModel.userName.value
            filter.location = viewModel.location.value
            // The filter is published only after both date checks pass.
            viewModel.accessLogResult.setValue(ConsumableValue(filter))
        }
    }

    /**
     * This serializes the filter to JSON, sets RESULT_OK and finishes the activity. A null filter
     * is serialized by Gson as the text "null".
     */
    fun returnFilter(filterDetail: AccessLogFilter?) {
        val intent = Intent()
        intent.putExtra("filter_data", Gson().toJson(filterDetail))
        requireActivity().setResult(AppCompatActivity.RESULT_OK, intent)
        requireActivity().finish()
    }
}
