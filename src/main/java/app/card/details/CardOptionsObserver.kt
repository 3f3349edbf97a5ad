/*
 * Handles card-option and card-deletion results for the card screen, with `kind` choosing the
 * branch. Kind 0 rebuilds the fragment's two format lists from a `CardFormatOptionResponse`. Other
 * kinds close the screen after a delete response that carries a card id.
 */
package app.card.details

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import api.card.DeleteCardResponse
import io.alsavel.admin.card.model.CardFormatOptionResponse
import io.alsavel.core.utils.ConsumableValue

class CardOptionsObserver(
    val owner: CardFragment,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(p: Any?) {
        when (kind) {
            0 -> {
                val data = p as CardFormatOptionResponse
                val optionData = data.optionData
                // Both lists are cleared first, so a repeated response replaces their contents
                // rather than appending. Options whose category is neither MOBILE nor PHYSICAL are
                // dropped.
                owner.availableCardFormats.clear()
                owner.enabledCardFormats.clear()
                owner.availableCardFormats.addAll(optionData.filter { it.category == "MOBILE" })
                owner.enabledCardFormats.addAll(optionData.filter { it.category == "PHYSICAL" })
                owner.refreshCardFormats()
            }
            else -> {
                (p as ConsumableValue<*>).consume() as DeleteCardResponse? ?: return
                val data = p.value as DeleteCardResponse
                // An empty `card_id` leaves the screen open.
                if (data.data.input.params.card_id.isNotEmpty()) {
                    val intent = Intent()
                    // The result carries an empty `card_add_data` together with the edited index,
                    // returned to the calling activity as `RESULT_OK`.
                    intent.putExtra("card_add_data", "")
                    intent.putExtra("edit_card_index", owner.editCardIndex)
                    owner.requireActivity().setResult(Activity.RESULT_OK, intent)
                    owner.requireActivity().finish()
                }
            }
        }
    }
}
