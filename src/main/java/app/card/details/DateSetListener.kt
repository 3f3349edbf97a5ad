/*
 * Writes the day picked in the date dialog into the shared calendar, then completes the activation
 * or expiration date. On Mercury hardware it follows with a 12-hour time picker that receives the
 * same calendar through `ActivationTimeSetListener`. Otherwise it clears the matching check box
 * and `cardInfo` flag, updates the field state and writes the formatted date into `updateView` at
 * once.
 */
package app.card.details

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import io.alsavel.R
import io.alsavel.core.widget.AlsavelTextInputEditText
import java.util.Calendar

class DateSetListener(
    val owner: CardFragment,
    val updateView: AlsavelTextInputEditText,
    val calendar: Calendar,
    val isActivation: Boolean,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // `DatePicker` months are zero-based like `Calendar.MONTH`, so `month` is stored as given;
        // for example, 0 means January.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        if (owner.isMercuryHardware) {

            // Without an attached context no time dialog opens, and the picked date stays only in
            // the calendar.
            if (owner.getContext() != null) {
                // The time picker starts at the calendar's current hour and minute, and false
                // selects 12-hour mode.
                val timePickerDialog = TimePickerDialog(
                    owner.getContext(),
                    ActivationTimeSetListener(owner, updateView, calendar, isActivation),
                    calendar[Calendar.HOUR_OF_DAY],
                    calendar[Calendar.MINUTE],
                    false,
                )
                // The buttons are styled after `show()` because an `AlertDialog` creates its
                // buttons only when shown, and `getButton` returns null before that.
                timePickerDialog.show()
                timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(
                        ContextCompat.getColor(
                            owner.requireContext(),
                            R.color.colorAccent,
                        )
                    )
                timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(
                        ContextCompat.getColor(
                            owner.requireContext(),
                            R.color.light_text_color,
                        )
                    )
            }

        } else {
            // `isActivation` decides what is reset: `primaryCheck` and `activationChecked` for
            // activation, `urgentCheck` and `expirationChecked` for expiration.
            if (isActivation) {
                owner.binding.primaryCheck.isChecked = false
                owner.setDateFieldState(true, true)

                owner.cardInfo.activationChecked = false

            } else {
                owner.binding.urgentCheck.isChecked = false
                owner.setDateFieldState(true, false)
                owner.cardInfo.expirationChecked = false
            }

            val date = calendar.time
            updateView.setText(owner.formatDisplayDate(date))

        }
    }

}
