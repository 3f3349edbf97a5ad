/*
 * Shows blocklist matches as a list of cards, one card per entry in matchingRecords.
 * onCreateViewHolder inflates the card layout as a MatchDetailBaseBinding, and onBindViewHolder
 * fills it from the record at that position. It uses bindOrHide so that each optional field, with
 * its label and divider, shows only when it has text. The header counts the card against the whole
 * list, and the matching-method row is filled from the record's rule group operator.
 */
package app.blocklist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.InflateGsonHelper
import app.databinding2.MatchDetailBaseBinding
import io.alsavel.R
import io.alsavel.admin.visitorManagement.addVisitor.model.BlockedVisitorResponse
import io.alsavel.core.utils.hide
import io.alsavel.core.utils.isSameAs as isSameValue
import io.alsavel.core.utils.show
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextView

class BlockedVisitorAdapter(val context: Context) : RecyclerView.Adapter<BlockedVisitorAdapter.BlockedVisitorViewHolder>(){

    /**
     * Read on every count and bind, so assigning a new list does not redraw rows by itself.
     */
    var matchingRecords: ArrayList<BlockedVisitorResponse.MatchingBlocklistModel> = arrayListOf()

    override fun getItemCount(): Int {
        return matchingRecords.size
    }

    override fun onBindViewHolder(holder: BlockedVisitorViewHolder, position: Int) {
        with(matchingRecords) {
            val record = this[position]
            with(holder.binding) {
                matchedRecordsLabel.text =
                    context.getString(R.string.matched_records) + " (${holder.adapterPosition + 1}/${size})"
                nameLabel.text = record.name

                bindOrHide(record.email, emailInput, emailLabel, emailDivider)
                // Phone is given no text, so its row is hidden for every record.
                bindOrHide("", phoneInput, phoneLabel, phoneDivider)

                // Only ANY or ALL fill the matching-method row; any other value leaves those views
                // as they were.
                if (record.ruleGroupOperator.value.isSameValue("ANY", false)) {
                    bindOrHide(context.getString(R.string.any_reason), matchingMethodInput, matchingMethodLabel, matchingMethodDivider)
                } else if(record.ruleGroupOperator.value.isSameValue("ALL", false)) {
                    bindOrHide(context.getString(R.string.all_reason), matchingMethodInput, matchingMethodLabel, matchingMethodDivider)
                }
                bindOrHide(record.reason, reasonBlockingInput, reasonBlockingLabel, reasonBlockingDivider)

                userImage.loadImage(
                    R.drawable.ic_person_placeholder,
                    R.drawable.ic_person_placeholder,
                    record.avatar,
                    false
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedVisitorViewHolder {
        // The cast throws if the inflated binding is of another type.
        val binding = InflateGsonHelper.inflateBinding(parent, "parent", R.layout.item_carousel_blocklist, parent, false, null) as MatchDetailBaseBinding
        return BlockedVisitorViewHolder(binding)
    }

    inner class BlockedVisitorViewHolder(
        val binding: MatchDetailBaseBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        // Shows the field with its label and divider when the text is not empty, otherwise hides all three
        @JvmStatic
        fun bindOrHide(str: String, editText: AlsavelTextInputEditText, textView: AlsavelTextView, view: View) {
            if (str.isNotEmpty()) {
                editText.show()
                textView.show()
                view.show()
                editText.setText(str)
            } else {
                editText.hide()
                textView.hide()
                view.hide()
            }
        }
    }
}
