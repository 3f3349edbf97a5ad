/*
 * Edits a visitor log filter inside a host activity, starting from the filter the activity passed
 * in. onAttach parses that filter, and onViewCreated copies its dates, times and names into the
 * date pickers and the view model. Apply asks the view model to send the filter, and its
 * peltaLinResult observer returns it. The toolbar home item returns the filter unchanged, and the
 * clear action returns it with its date, time and host fields nulled. filterDetail is lateinit and
 * set in onAttach, so it has to be filled before the view and menu callbacks read it.
 */
package app.hilt.base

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
import androidx.lifecycle.Observer
import com.google.gson.Gson
import app.databinding2.PeltaLinFilterBinding
import io.alsavel.R
import io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import app.peltalin.filter.PeltaLinFilter

/**
 * Filter screen: reads a PeltaLinFilter as JSON from the host activity's "filter_data" extra and
 * hands it back under the same key with RESULT_OK, then finishes the activity.
 */
class BrowseFragmentHost : HiltBaseFragment(){
    /**
     * Inflated in onCreateView and read in onViewCreated, which runs after it.
     */
    private lateinit var binding: PeltaLinFilterBinding
    private lateinit var filterDetail: PeltaLinFilter

    override fun getToolbarTitle(): String {
        return getString(R.string.admin_filter)
    }

    override fun getToolbarAction(): String {
        return "action_close"
    }

    /**
     * Every exit path (home, clear and the view model result) ends here, so the host always
     * receives RESULT_OK with a JSON filter.
     */
    fun returnFilter(filter: PeltaLinFilter) {
        val result = Intent()
        result.putExtra("filter_data", Gson().toJson(filter))
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Parsing here, in onAttach, fills filterDetail before onViewCreated and the menu handlers
        // read it.
        filterDetail = Gson().fromJson(requireActivity().intent.getStringExtra("filter_data"), PeltaLinFilter::class.java)

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first drops items already in the menu, so only filter_menu's items are shown.
        menu.clear()
        menuInflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PeltaLinFilterBinding.inflate(inflater, container, false)
        val viewModel = (activity as AppCompatActivity).obtainViewModel(PeltaLinFilterViewModel::class.java)
        viewModel.peltaLinResult.observe(
            viewLifecycleOwner,
            Observer { result: ConsumableValue<PeltaLinFilter> ->
                if (result.consume() != null) {
                    val filter = result.value
                    returnFilter(filter)
                }
            }
        )

        // Null messages are skipped, and each non-null one is shown as it arrives.
        viewModel.messageEvent.observe(viewLifecycleOwner, Observer { message: String? ->
            message?.let {
                ViewUtils.showMessage(requireContext(), it)
            }
        })



        binding.viewModel = viewModel

        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation returns the filter as received rather than cancelling, so the caller
            // still gets RESULT_OK.
            android.R.id.home -> {
                returnFilter(filterDetail)
            }

            // Only these seven fields are nulled and returned at once; any other field of the
            // filter keeps its value.
            R.id.action_clear -> {
                filterDetail.checkInDate= (null)
                filterDetail.checkOutDate= (null)
                filterDetail.hostName = (null)
                filterDetail.fromDate = (null)
                filterDetail.fromTime = (null)
                filterDetail.toDate = (null)
                filterDetail.toTime = (null)
                returnFilter(filterDetail)
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for home and clear; other ids return whatever super reports.
        return true
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        requireActivity()
        // The screen's title in ScreenRegistry (which stays out of the build until the screens it
        // names are in).
        EventManager.screenView("Visitor Log Filter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lifecycleOwner = viewLifecycleOwner

        val filter = this.filterDetail
        // A picker is seeded only when both its date and its time are non-empty; for example, a
        // fromDate with an empty fromTime leaves the from picker unset.
        if (!TextUtils.isEmpty(filter.fromTime) && !TextUtils.isEmpty(filter.fromDate)) {
            binding.fromDate.setRange(filter.fromDate, filter.fromTime)
        }
        if (!TextUtils.isEmpty(filter.toDate) && !TextUtils.isEmpty(filter.toTime)) {
            binding.toDate.setRange(filter.toDate, filter.toTime)
        }
        // Copies the received filter into the view model so the form opens with its existing
        // check-in, check-out and host values.
        binding.viewModel?.let {
            it.filter = this.filterDetail
            it.checkInDate.value = this.filterDetail.checkInDate
            it.checkOutDate.value = this.filterDetail.checkOutDate
            it.hostName.value = this.filterDetail.hostName
        }

        binding.hostNameInput.requestFocus()
        // The result comes back through the peltaLinResult observer, not from this call.
        binding.applyButton.setOnClickListener(View.OnClickListener { v: View? -> binding.viewModel?.sendFilter() })
    }
}
