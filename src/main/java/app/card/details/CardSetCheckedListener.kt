/*
 * Stores the tag of the checked radio button as the card's set id whenever the group's selection
 * changes.
 */
package app.card.details

import android.widget.RadioButton
import android.widget.RadioGroup

class CardSetCheckedListener(private val owner: CardFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        val childCount = radioGroup.childCount
        // Scans every child instead of using checkedId; each child must be a RadioButton, or the
        // cast throws.
        for (i in 0 until childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            if (radioButton.isChecked) {
                owner.cardInfo.cardSetId = radioButton.tag.toString()
            }
        }
    }
}
