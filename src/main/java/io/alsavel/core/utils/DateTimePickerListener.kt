/*
 * Handles the date step of a date-then-time pick. It writes the chosen date into the shared
 * Calendar, then opens a non-cancelable 12-hour time picker that starts from that Calendar's hour
 * and minute. Its TimePickerListener completes the same object and passes it to the callback.
 */
package io.alsavel.core.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import io.alsavel.R
import java.util.Calendar

class DateTimePickerListener(
    private val activity: Activity,
    private val listener: AlsavelUtils.CalendarCallback,
    private val calendar: Calendar
) : DatePickerDialog.OnDateSetListener {

    /**
     * month arrives zero-based, which matches Calendar.MONTH, so it is stored without adjustment.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        val timePickerDialog = TimePickerDialog(
            activity, TimePickerListener(calendar, listener),
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false
        )
        timePickerDialog.setCancelable(false)
        timePickerDialog.show()
        // getButton returns the dialog buttons only after show() has built the dialog, so the
        // color changes have to follow show().
        val buttonPositive = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        buttonPositive.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        val buttonNegative = timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        buttonNegative.setTextColor(
            ContextCompat.getColor(
                activity, R.color.light_text_color
            )
        )
    }
}
