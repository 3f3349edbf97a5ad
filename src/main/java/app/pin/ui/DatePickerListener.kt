/*
 * Writes a date picked in a DatePickerDialog into a shared Calendar and PinFragment's text field,
 * and turns off the matching "immediate" option: isFirst selects the first checkbox and
 * activationImmediate, otherwise the second checkbox and expirationImmediate.
 */
package app.pin.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import io.alsavel.core.widget.AlsavelTextInputEditText
import java.util.Calendar

internal class DatePickerListener(
    private val calendar: Calendar, private val isFirst: Boolean, private val fragment: PinFragment, private val dateView: AlsavelTextInputEditText
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based like Calendar.MONTH, so month is stored unchanged, and
        // the calendar's time-of-day fields are left as they were.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        if (isFirst){
            fragment.binding.checkBoxFirst.isChecked=false
            fragment.pinInfo.activationImmediate=false
        }else{
            fragment.binding.checkBoxSecond.isChecked=false
            fragment.pinInfo.expirationImmediate=false

        }

        // The text is formatted from the already updated calendar, after the immediate flag was
        // cleared.
        dateView.setText(fragment.formatDate(calendar.time))
    }
}
