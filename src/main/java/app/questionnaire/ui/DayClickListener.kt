package app.questionnaire.ui

import android.view.View
import daypicker.RegistrationDayAdapter

/**
 * A click on a day row of RegistrationDayAdapter: in single-select mode the clicked day becomes
 * the only selected one, otherwise it toggles. The list is redrawn, which reports the selection.
 */
class DayClickListener(
    private val singleSelect: Boolean,
    private val adapter: RegistrationDayAdapter,
    private val position: Int,
    private val holder: RegistrationDayAdapter.DayViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val days = adapter.days
        if (singleSelect) {
            days.forEachIndexed { index, day -> day.isSelected = index == position }
        } else {
            days[position].isSelected = !days[position].isSelected
        }
        adapter.notifyDataSetChanged()
    }
}
