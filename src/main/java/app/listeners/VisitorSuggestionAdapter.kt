/*
 * Shows visitor suggestions from the visitors list, one VisitorItemBinding per row. The check icon
 * marks the row whose name and email both match the preselected visitor, ignoring case. titleText
 * shows for noSuggestionAvailable entries. Each row also gets a VisitorSelectHandler whose
 * onChanged passes the visitor on to visitorSuggestionViewModel.
 */
package app.listeners

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.adapters.InflateGsonHelper
import app.databinding2.VisitorItemBinding
import app.visitor.model.VisitorAddressModel

import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel

import java.util.ArrayList

class VisitorSuggestionAdapter(val visitorSuggestionViewModel: VisitorSuggestionViewModel,val selectedVisitor:String,val selectedVisitorEmail:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nothing here calls notifyDataSetChanged, so whoever changes this list must notify the
     * adapter.
     */
    var visitors = ArrayList<VisitorAddressModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = InflateGsonHelper.inflateBinding(parent, "parent", R.layout.item_visitor, parent, false, null) as VisitorItemBinding
        return VisitorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VisitorViewHolder).binding.item = visitors[position]
        // Compared after lowercasing, so "Ana" matches a selectedVisitor of "ANA".
        val viewTitle = visitors[position].name.lowercase()==selectedVisitor.lowercase()
        holder.binding.apply {
            if (viewTitle){
                // A name match alone is not enough. With selectedVisitorEmail empty, a row named
                // "Ana" still gets GONE.
                if (!TextUtils.isEmpty(selectedVisitorEmail)) {
                    if (visitors[position].email.lowercase() == selectedVisitorEmail.lowercase()){
                        iconImage.visibility= View.VISIBLE
                    }else{
                        iconImage.visibility= View.GONE
                    }
                }else{
                    iconImage.visibility= View.GONE
                }

            }else{
                iconImage.visibility= View.GONE
            }
        }
        // Both visibility states are set on every bind because recycled rows keep the previous
        // row's values.
        holder.binding.titleText.visibility = if (visitors[position].noSuggestionAvailable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.binding.viewModel = VisitorSelectHandler(this)
        // Applies item and viewModel immediately so a recycled row does not briefly show old data.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {

        return visitors.size
    }

    class VisitorViewHolder(binding: VisitorItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding = binding
    }
}
