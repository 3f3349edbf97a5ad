/*
 * Records a day picked on the end calendar into the dialog's endCalendar, endMillis and end text.
 * After this endMillis is non-zero, so onTabSelected restores this day when the end tab is shown
 * again.
 */
package io.alsavel.core.utils;

import android.widget.CalendarView;

public final class EndDateChangeListener implements CalendarView.OnDateChangeListener {
    public final DateRangePickerDialog dialog;

    public EndDateChangeListener(DateRangePickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
     public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        io.alsavel.core.utils.DateRangePickerDialog dialog = this.dialog;
        dialog.endCalendar.set(year, month, dayOfMonth);
        dialog.endMillis = dialog.endCalendar.getTimeInMillis();
        dialog.endDateText.setText(dialog.dateFormat.format(dialog.endCalendar.getTime()));
    }
}
