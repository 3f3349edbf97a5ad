/*
 * Lets the user edit an audit-log filter that arrives as JSON in the launching intent's
 * "filter_data" extra, and hands it back the same way as the activity result. onAttach parses the
 * filter, and onViewCreated shares that object with the activity-scoped AuditLogFilterViewModel
 * and fills the date pickers. applyFilter validates the form and writes it into the filter before
 * posting auditLogResult. The observer set up in onCreateView turns that post into returnFilter,
 * which finishes the activity; the clear and up menu items call returnFilter directly.
 */
package auditlog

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
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.accesslog.ui.FunctionObserver
import app.databinding2.AuditLogFilterBinding
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelDateTime
import params.ShareParams

class AuditLogFilterFragment : BaseFragment() {

    /**
     * Parsed in onAttach, so it is set before any view or menu callback reads it; the view model's
     * filter points at this same object.
     */
    private lateinit var filterDetail: ShareParams

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun getToolbarAction(): String {
        return "action_close"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.admin_filter)
    }

    /**
     * Serializes with Gson under the same "filter_data" key that onAttach reads, then sets
     * RESULT_OK and finishes the host activity.
     */
    private fun returnFilter(shareParams: ShareParams) {
        val returnIntent = Intent()
        returnIntent.putExtra("filter_data", Gson().toJson(shareParams))
        requireActivity().setResult(Activity.RESULT_OK, returnIntent)
        requireActivity().finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val json =
            requireActivity().intent.getStringExtra("filter_data")
        filterDetail = Gson().fromJson(json, ShareParams::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items added by the activity or other fragments out of this screen's
        // menu.
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Clear wipes all four fields on the shared filter in place and returns it at once,
            // skipping applyFilter's date checks.
            R.id.action_clear -> {
                filterDetail.apply {
                    first = null
                    second = null
                    third = null
                    fourth = null
                    returnFilter(this)
                }
                true
            }
            // Up returns filterDetail unchanged with RESULT_OK instead of cancelling.
            android.R.id.home -> {
                returnFilter(filterDetail)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    lateinit var binding: AuditLogFilterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audit_log_filter, container, false)
        // Scoped to the activity, so the view model outlives this fragment's view.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(AuditLogFilterViewModel::class.java)
        viewModel.auditLogResult.observe(viewLifecycleOwner, FunctionObserver<ConsumableValue<ShareParams>>(2) {
            // Only a non-null consume() result leads to returnFilter, which finishes the activity.
            if (it.consume() != null) {
                returnFilter(it.value)
            }
        })
        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver<String?>(2) {
            if (it != null) {
                ViewUtils.showMessage(requireContext(), it)
            }
        })
        binding.setViewModel(viewModel)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        requireActivity()
        // The screen's title in ScreenRegistry (which stays out of the build until the screens it
        // names are in).
        EventManager.screenView("Audit Log Filter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a lifecycle owner, LiveData used by the layout's bindings would not update the
        // views.
        binding.lifecycleOwner = viewLifecycleOwner
        // An empty or null third or fourth leaves the matching picker unset.
        if (!TextUtils.isEmpty(filterDetail.third)) {
            AlsavelDateTime.updateText(
                binding.startDateTime,
                filterDetail.third,
                "yyyy-MM-dd HH:mm"
            )
        }
        if (!TextUtils.isEmpty(filterDetail.fourth)) {
            AlsavelDateTime.updateText(
                binding.endDateTime,
                filterDetail.fourth,
                "yyyy-MM-dd HH:mm"
            )
        }
        // The view model gets the same ShareParams instance, so applyFilter's writes land in
        // filterDetail too.
        binding.viewModel?.apply {
            this.filter = filterDetail
            this.endDate.value = filterDetail.second
            this.startDate.value = filterDetail.first
        }
        binding.secondInput.requestFocus()
        binding.applyButton.setOnClickListener { applyFilter() }
    }

    /**
     * Apply: either both dates or none must be set, and the start may not be after the end; then
     * the form goes into the view model's filter (the two text fields and the two dates) and out
     * through auditLogResult.
     */
    private fun applyFilter() {
        // An unset picker counts as empty
        val start = binding.startDateTime.getFormattedDate() ?: ""
        val end = binding.endDateTime.getFormattedDate() ?: ""
        // The Date objects decide the ordering, while the formatted text only decides emptiness.
        val startDate = binding.startDateTime.getDate()
        val endDate = binding.endDateTime.getDate()
        // Rejects exactly one side set: start filled and end empty, or the reverse, shows
        // valid_start_end_date and returns nothing.
        if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end) || TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            ViewUtils.showMessage(requireContext(), getString(R.string.valid_start_end_date))
        } else if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && startDate != null && endDate != null && startDate.after(endDate)) {
            // Reached when both are set and start is strictly after end; equal times pass because
            // Date.after is strict.
            ViewUtils.showMessage(requireContext(), getString(R.string.event_filter_date))
        } else {
            binding.viewModel?.let {
                // third/fourth are the dates onViewCreated shows in the pickers (yyyy-MM-dd HH:mm),
                // first/second the two fields bound to startDate/endDate
                it.filter.third = start
                it.filter.fourth = end
                // endDate falls back to an empty string, while startDate is copied as is and may
                // be null.
                it.filter.second = it.endDate.value ?: ""
                it.filter.first = it.startDate.value
                // Posting here is what finishes the screen: the observer from onCreateView
                // consumes it and calls returnFilter.
                it.auditLogResult.setValue(ConsumableValue(it.filter))
            }
        }
    }
}
