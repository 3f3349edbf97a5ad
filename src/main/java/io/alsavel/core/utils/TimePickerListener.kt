/*
 * Completes the date-time pick by writing the hour and minute into the Calendar that already holds
 * the date, zeroing the seconds and passing that same object to the callback.
 */
package io.alsavel.core.utils

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.util.Calendar

class TimePickerListener(
    private val calendar: Calendar,
    private val listener: AlsavelUtils.CalendarCallback
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        listener.onCalendarSet(calendar)
    }
}
