/*
 * Edits a card status filter that arrives as JSON in the activity's "filter_data" extra, and
 * returns it as JSON under the same key. onAttach reads the filter, onViewCreated fills the status
 * spinner and search field from it, and the spinner listener records changes in fields of the
 * fragment. Apply posts the edited filter to the activity-scoped view model's filterResult, and
 * the observer of that value returns it and finishes the activity. Clear skips the view model and
 * returns a reset filter directly.
 */
package app.cards.filter

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.admin.base.BaseAdminFragment
import app.cards.filter.viewmodel.CardFilterViewModel
import app.databinding2.CardFilterBinding
import app.filter4.CardStatusFilter
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner

class CardFilterFragment : BaseAdminFragment(), AlsavelTextInputLayoutMultiSpinner.OnSelectionChangedListener {

    companion object {
        const val defaultIndex: Int = 0
    }

    /**
     * Set in onAttach, so it is ready before onViewCreated and the apply button read it; the apply
     * and clear paths change this same object in place.
     */
    lateinit var filterCardDetail: CardStatusFilter
    private var selectedStatuses = BooleanArray(0)
    lateinit var binding : CardFilterBinding
    private var accessGroupUuids:ArrayList<String> = ArrayList()
    /**
     * Stays false until the spinner reports a change, so applying without touching the spinner
     * keeps the selection flags and status values the filter came in with.
     */
    private var selectionChanged = false

    override fun getToolbarAction(): String {
        return "action_close"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.admin_filter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        filterCardDetail = Gson().fromJson(requireActivity().intent.getStringExtra("filter_data"), CardStatusFilter::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CardFilterBinding.inflate(inflater, container, false)
        val activity = this.activity as AppCompatActivity
        val viewModel: CardFilterViewModel = activity.obtainViewModel(CardFilterViewModel::class.java)
        // Consuming the value means each posted filter is handled only once, so the result is not
        // returned again when the observer receives the last value a second time.
        viewModel.filterResult.observe(viewLifecycleOwner, Observer { value ->
            val filter = value.consume()
            if (filter != null) {
                returnFilterResult(filter)
            }
        })
        binding.setViewModel(viewModel)

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        } else if(item.itemId==R.id.action_clear){
               // Resets the filter to no search text, the "All Status" label, no selection flags
               // and no status values, then returns it at once without going through apply.
               this.filterCardDetail.searchText = ""
               this.filterCardDetail.statusFilter = "All Status"
               this.filterCardDetail.selected = BooleanArray(0)
               this.filterCardDetail.cardStatusValue = ArrayList()
               returnFilterResult(filterCardDetail)
               return true
           }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        EventManager.screenView("Card Filter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.viewModel2?.apply {
            // The whole block runs only when the binding holds a view model; requireNoNulls throws
            // if the loaded list contains a null.
            val list = loadUserCardStatusList().requireNoNulls()
            val spinnerView = binding.statusSpinner
            val filterDetail = filterCardDetail
            val hideDeleted = hideDeletedStatuses()

            // Deleted statuses are left out when they are to be hidden
            val statusValues = ArrayList<String>()
            for (cardStatus in list) {
                if (!cardStatus.value.lowercase().contains("delet") || !hideDeleted) {
                    // Values reach the spinner with spaces turned into underscores, so a value of
                    // "In Use" is stored as "In_Use".
                    statusValues.add(cardStatus.value.replace(" ", "_"))
                }
            }
            spinnerView.setAccessGroupUUID(statusValues)

            val statusNames = ArrayList<String>()
            for (cardStatus in list) {
                // Names are filtered on the label rather than the value, so each name lines up
                // with its value only when both agree on containing "delet".
                if (!cardStatus.label.lowercase().contains("delet") || !hideDeleted) {
                    statusNames.add(cardStatus.label)
                }
            }
            spinnerView.setAccessGroupName(statusNames)
            // Restores the earlier selection; its flags index into the filtered lists built above.
            // A filter with no flags yet (a new one) starts with every status unselected.
            spinnerView.setAccessGroupSelected(if (filterDetail.selected.isNotEmpty()) filterDetail.selected else BooleanArray(statusValues.size))
            spinnerView.setMaximumValidation(false)
            val editText: TextView? = spinnerView.editText
            if (editText != null) {
                editText.setText(filterDetail.statusFilter)
            }
            cardNumber.value = filterDetail.searchText
        }

        binding.statusImage.visibility = View.GONE
        binding.inputLayout.visibility = View.GONE

        binding.statusSpinner.setListener(this@CardFilterFragment)

        // Posting to filterResult reaches the observer set up in onCreateView, which returns the
        // filter and finishes the activity.
        binding.applyButton2.setOnClickListener {
            val result = filterCardDetail
            // The search text stays empty when the view model or its value is null.
            result.searchText = binding.viewModel2?.cardNumber?.value ?: ""
            if (selectionChanged) {
                result.selected = selectedStatuses
                result.cardStatusValue = accessGroupUuids
            }
            // The text shown in the spinner becomes the filter's status text, including the "All
            // Status" text set when the selection is emptied.
            result.statusFilter = binding.statusSpinner.editText?.text.toString()
            binding.viewModel2?.filterResult?.value = ConsumableValue(result)
        }
    }

    override fun onSelectionChanged(selectedList: BooleanArray, accessGroupUUID:ArrayList<String>) {
        accessGroupUuids = accessGroupUUID
        this.selectedStatuses = selectedList
        selectionChanged = true
        // With nothing selected the spinner shows "All Status", the same text that clear writes,
        // so an empty selection reads as no status filter.
        if (accessGroupUUID.isEmpty()) {
            val spinner = binding.statusSpinner
            val editText: TextView? = spinner.editText
            if (editText != null) {
                editText.setText("All Status")
            }
        }
    }

    fun returnFilterResult(filterDetail: CardStatusFilter?) {
        val resultIntent = Intent()
        // Serialized under the same key that onAttach reads, so the caller can pass the result
        // back in as the next filter_data.
        resultIntent.putExtra("filter_data", Gson().toJson(filterDetail))
        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
        requireActivity().finish()
    }

}
