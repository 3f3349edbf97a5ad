/*
 * Shows role policies as tappable rows, marks the one whose uuid matches selectedPolicyUuid, and
 * reports taps through the view model's selectedRolePolicyEvent. items starts empty and is public
 * and mutable, and nothing in the adapter fills it or sends change notifications. Without a view
 * model, no row is marked and taps do nothing.
 */
package rolepolicy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.InflateGsonHelper
import app.databinding2.TypeSelectItemBinding
import app.rolepolicy.NorriRoResponse
import norriro.NorriRoViewModel
import io.alsavel.R
import java.util.ArrayList
import io.alsavel.core.utils.ConsumableValue

class PolicyAdapter(
    val viewModel: NorriRoViewModel?, val selectedPolicyUuid: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<NorriRoResponse.PolicyDetail> =
        ArrayList<NorriRoResponse.PolicyDetail>()

    class PolicyViewHolder(val binding: TypeSelectItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val policyHolder: PolicyViewHolder = holder as PolicyViewHolder
        val policy: NorriRoResponse.PolicyDetail = this.items.get(position)
        policyHolder.binding.titleText.setText(policy.description)
        // The comparison ignores case, so "ABC" matches "abc". With no view model, selected is
        // null and is treated like an unmarked row.
        val selected: Boolean? =
            if (this.viewModel != null) this.selectedPolicyUuid.equals(
                policy.uuid,
                true
            ) else null
        val itemBinding: TypeSelectItemBinding = policyHolder.binding
        // 0 is View.VISIBLE and 8 is View.GONE, so the check icon shows only on the selected row.
        itemBinding.iconImage.setVisibility(if (selected == true) 0 else 8)
        itemBinding.rootLayout.setOnClickListener { onPolicyClick(selected, policy) }
        // The divider is hidden on the last row. Example: with 3 items, rows 0 and 1 show it and
        // row 2 does not.
        val dividerVisibility: Int = if (policyHolder.getLayoutPosition() != this.items.size - 1) 0 else 8
        itemBinding.dividerView.setVisibility(dividerVisibility)
        itemBinding.executePendingBindings()
    }

    // Tapping an unselected row hands its policy to selectedRolePolicyEvent; tapping the
    // selected row hands null. With no view model (selected null) nothing happens.
    private fun onPolicyClick(selected: Boolean?, policy: NorriRoResponse.PolicyDetail) {
        val vm = this.viewModel ?: return
        vm.selectedRolePolicyEvent.setValue(if (selected == false) ConsumableValue(policy) else null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The R.layout.item_badges layout is inflated and cast to TypeSelectItemBinding, so that
        // layout must produce this binding type.
        val binding: TypeSelectItemBinding = InflateGsonHelper.inflateBinding(
            parent, "parent", R.layout.item_badges, parent, false, null
        ) as TypeSelectItemBinding
        return PolicyViewHolder(
            binding
        )
    }
}
