/*
 * Handles the time chosen in a time picker for a card's activation or expiration field. It writes
 * the hour and minute into the shared calendar and clears the matching checkbox and flag on the
 * owning fragment. It then either shows the formatted date in the field or, for a time too far in
 * the past, shows a message and empties the field.
 */
package app.card.details

import android.app.TimePickerDialog
import android.widget.TextView
import android.widget.TimePicker
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextInputEditText
import java.util.Calendar

class ActivationTimeSetListener(
    private val owner: CardFragment,
    private val updateView: AlsavelTextInputEditText,
    private val calendar: Calendar,
    private val activation: Boolean
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(timePicker: TimePicker, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        val textView = updateView as TextView
        // The activation flag picks which checkbox, field state and cardInfo flag are reset. The
        // calendar keeps its date part, so only the time of day changes.
        if (activation) {
            owner.binding.primaryCheck.isChecked = false
            owner.setDateFieldState(true, true)
            owner.cardInfo.activationChecked = false
        } else {
            owner.binding.urgentCheck.isChecked = false
            owner.setDateFieldState(true, false)
            owner.cardInfo.expirationChecked = false
        }
        // Times up to two minutes in the past are still accepted
        if (calendar.time.time >= System.currentTimeMillis() - 120000) {
            textView.text = owner.formatDisplayDate(calendar.time)
            return
        }
        val context = owner.requireContext()
        val formatStr = String.format("%s %s", if (activation) owner.getString(R.string.activation_time) else owner.getString(R.string.expiration_time), owner.getString(R.string.greater_than_current_time))
        ViewUtils.showMessage(context, formatStr)
        textView.setHint(owner.getString(R.string.select_date_time))
        textView.text = ""
    }
}
