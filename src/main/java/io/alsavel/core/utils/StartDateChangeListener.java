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
        // CalendarView reports a zero-based month, which Calendar.set also expects, so it passes
        // through unchanged.
        dialog.startCalendar.set(year, month, dayOfMonth);
        dialog.startMillis = dialog.startCalendar.getTimeInMillis();
        dialog.startDateText.setText(dialog.dateFormat.format(dialog.startCalendar.getTime()));
        // a() is called only when h(1) returns non-null.
        if (dialog.tabLayout.h(1) != null) {
            TabLayout.g_2 tab = dialog.tabLayout.h(1);
            Objects.requireNonNull(tab);
            tab.a();
        }
    }
}
