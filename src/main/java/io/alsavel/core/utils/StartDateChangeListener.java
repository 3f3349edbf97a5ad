/*
 * Records a day picked on the start calendar into the dialog's startCalendar, startMillis and
 * start text, then selects the second tab. If that tab is not already selected, selecting it runs
 * the dialog's onTabSelected. That method bounds the end calendar by the new startMillis, so the
 * fields must be set first.
 */
package io.alsavel.core.utils;

import android.widget.CalendarView;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public final class StartDateChangeListener implements CalendarView.OnDateChangeListener {
    public final DateRangePickerDialog dialog;

    public StartDateChangeListener(DateRangePickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
     public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        DateRangePickerDialog dialog = this.dialog;
        dialog.startCalendar.set(year, month, dayOfMonth);
        dialog.startMillis = dialog.startCalendar.getTimeInMillis();
        dialog.startDateText.setText(dialog.dateFormat.format(dialog.startCalendar.getTime()));
        // select() is called only when getTabAt(1) returns non-null.
        if (dialog.tabLayout.getTabAt(1) != null) {
            TabLayout.Tab tab = dialog.tabLayout.getTabAt(1);
            Objects.requireNonNull(tab);
            tab.select();
        }
    }
}
