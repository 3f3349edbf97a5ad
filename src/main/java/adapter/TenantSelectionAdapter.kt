/*
 * Lists tenants as tappable rows, each showing the tenant's name from mTenantList at the bound
 * position. The icon is passed to ViewUtils.show only on the row whose uuid equals selectedUuid,
 * and to ViewUtils.hide on every other row. Tapping a row hands that row's tenant to
 * listener.register. The adapter never calls a notify method itself, so whoever changes
 * mTenantList after display must notify it.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.TitleSelectionBinding
import app.visitor.multiday.TenantLiteModel
import fragment.lifecycle.TenantClickListener
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils

/**
 * selectedUuid is fixed for the adapter's lifetime, so changing the selection needs a new adapter.
 */
class TenantSelectionAdapter(val selectedUuid: String?, val listener: TenantClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions index straight into this list, and getItemCount reports its size.
     */
    var mTenantList = ArrayList<TenantLiteModel>()

    override fun getItemCount(): Int {
        return mTenantList.size
    }

    inner class TenantViewHolder(val binding: TitleSelectionBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a TenantViewHolder.
        val viewHolder = holder as TenantViewHolder

        val tenant = mTenantList[position]
        viewHolder.binding.titleText.setText(tenant.name)

        viewHolder.binding.let {
            // The explicit null check stops a missing selection from matching a tenant whose uuid
            // is also null.
            if (selectedUuid != null && selectedUuid == tenant.uuid) {
                // Both branches set the icon because recycled holders keep the previous row's icon
                // state.
                ViewUtils.show(it.icon)
            } else {
                ViewUtils.hide(it.icon)
            }

            // The listener is replaced on each bind so that it captures this row's tenant and not
            // a recycled row's.
            it.root.setOnClickListener { onClick(tenant) }

            // This applies the binding's changes right away, not at the next frame, so the row is
            // correct before it is measured.
            it.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<TitleSelectionBinding>(LayoutInflater.from(parent.context), R.layout.item_tenant_selection, parent, false)
        return TenantViewHolder(binding)
    }

    private fun onClick(tenant: TenantLiteModel) {
        listener.register(tenant)
    }
}
