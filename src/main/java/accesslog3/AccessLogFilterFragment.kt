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

import analytics.logClassName

import app.databinding2.AccessLogFilterBinding

import app.click2.ClickRouter2

import com.google.gson.Gson

import filter.AccessLogFilter

import io.alsavel.R
import io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.widget.AlsavelDateTime

import app.accesslog.ui.ResultObserver

import app.hilt.fragment2.ResourceObserver

import screen.ScreenManager

class AccessLogFilterFragment : BaseKeyFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }
    lateinit var binding: AccessLogFilterBinding
    lateinit var filterDetail: AccessLogFilter

    var isActivityLogScreen = false

    override fun getActionName(): String {
        return "action_close"
    }

    override fun getTitle(): String {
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
        viewModel.accessLogResult.observe(viewLifecycleOwner, ResultObserver(this, 1))
        viewModel.messageEvent.observe(viewLifecycleOwner, ResourceObserver(viewModel, this, 1))
        view.viewModel = viewModel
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
        val eventManager = EventManager.getInstance(requireContext())
        requireActivity()
        logClassName(
            AccessLogFilterFragment::class.java,
            AccessLogFilterFragment::class.java.simpleName,
            ScreenManager.instance, eventManager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Further we are using LiveData so We have to set the fragment lifecycle as LifecycleOwner
        binding.lifecycleOwner = viewLifecycleOwner

        // The date fields are filled only when a value is present. A null or empty date leaves the
        // field as the layout set it.
        if (!TextUtils.isEmpty(filterDetail.eventStartDate)) {
            AlsavelDateTime.setDateFromString(binding.etEventStartDate, filterDetail.eventStartDate)
        }

        if (!TextUtils.isEmpty(filterDetail.eventEndDate)) {
            AlsavelDateTime.setDateFromString(binding.etEventEndDate, filterDetail.eventEndDate)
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

        // Focus goes to focusTarget rather than to an input field when the screen opens.
        binding.focusTarget.requestFocus()

        // These filter options are hidden when the screen type flag is set
        binding.apply {
            optionalFilterView.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
            optionalFilterGroup.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
            optionalFilterHeader.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
            optionalFilterFooter.visibility = if (isActivityLogScreen) View.GONE else View.VISIBLE
        }

        binding.filterOptionButton.setOnClickListener(ClickRouter2(3, this))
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
