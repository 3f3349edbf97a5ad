/*
 * Builds a dialog with two tabs over a ViewFlipper, one calendar for the start day and one for the
 * end day. StartDateChangeListener and EndDateChangeListener write each picked day into the
 * calendars, millis fields and text views held here. Picking a start day moves to the end tab.
 * Selecting the end tab limits the end calendar to the range from the start day to now, and raises
 * the end day to the start day if it falls before it. Confirm goes ahead only when both day texts
 * are non-empty.
 */
package io.alsavel.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.material.tabs.TabLayout;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelDateDate;
import io.alsavel.core.widget.AlsavelTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a start and an end day on two calendars. On confirm it writes both into the AlsavelDateDate
 * wrapped by host.
 */
public final class DateRangePickerDialog extends Dialog implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Shared with the two listeners. Each starts at the current moment, and set(year, month, day)
     * keeps that time of day.
     */
    public Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
    public final DateRangePickerDialog.Host host;

    public CalendarView startDateView, endDateView;
    public AlsavelTextView startDateText, endDateText;
    public AlsavelTextView cancelButton, confirmButton;
    public ViewFlipper flipper;
    public TabLayout tabLayout;

    /**
     * Only endMillis has an initializer, but both start at 0. endMillis 0 means no end day has
     * been picked, and onTabSelected checks for that.
     */
    public long startMillis, endMillis = 0;
    /**
     * Formats the two tab texts as day-month-year, with two-digit day and month.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    public DateRangePickerDialog(Context context, Host host) {
        super(context);
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_range_picker);

        tabLayout = findViewById(R.id.drp_tabLayout);
        flipper = findViewById(R.id.drp_viewFlipper);
        startDateView = findViewById(R.id.drp_calStartDate);
        endDateView = findViewById(R.id.drp_calEndDate);
        startDateText = findViewById(R.id.drp_tvStartDate);
        endDateText = findViewById(R.id.drp_tvEndDate);
        cancelButton = findViewById(R.id.drp_btnNegative);
        confirmButton = findViewById(R.id.drp_btnPositive);

        // The start day cannot be later than the current moment.
        startDateView.setMaxDate(System.currentTimeMillis());
        startDateView.setOnDateChangeListener(new StartDateChangeListener(this));
        endDateView.setOnDateChangeListener(new EndDateChangeListener(this));

        // The start tab is built before the end tab. The first addTab call passes true; the second
        // passes true only when the tab layout has no tabs.
        TabLayout.Tab startTab = tabLayout.newTab();
        startTab.setText(getContext().getString(R.string.start_date));
        tabLayout.addTab(startTab, true);
        TabLayout.Tab endTab = tabLayout.newTab();
        endTab.setText(getContext().getString(R.string.end_date));
        tabLayout.addTab(endTab, tabLayout.getTabCount() == 0);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The texts, not the calendars, show whether a day was picked, because both calendars
            // start at the current moment.
            if (TextUtils.isEmpty(startDateText.getText().toString())) {
                Toast.makeText(getContext(), R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(endDateText.getText().toString())) {
                Toast.makeText(getContext(), R.string.please_select_end_date, Toast.LENGTH_SHORT).show();
            } else {
                // The host's target must be an AlsavelDateDate or this throws.
                AlsavelDateDate dt = (AlsavelDateDate) host.getTarget();
                // The dialog's own Calendar objects are assigned directly, so the target and this
                // dialog hold the same instances.
                dt.startDate = startCalendar;
                dt.endDate = endCalendar;
                final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                dt.setText(String.format("%s  -  %s", sdf.format(dt.startDate.getTime()), sdf.format(dt.endDate.getTime())));
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * The opener; its target is the AlsavelDateDate that the picked range is written into.
     */
    public interface Host {
        Object getTarget();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
     public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
     public void onTabSelected(TabLayout.Tab tab) {
        // When the position is 0 the flipper moves back. Otherwise the end calendar is bounded and the
        // flipper moves forward.
        if (tab.getPosition() == 0) {
            flipper.showPrevious();
        } else {
            // The end day may be no earlier than startMillis and no later than now. startMillis is
            // 0 until a start day is picked, so the lower bound is then the epoch.
            endDateView.setMinDate(0);
            endDateView.setMinDate(startMillis);
            endDateView.setMaxDate(System.currentTimeMillis());
            // Restores a previously picked end day. With no pick, the calendar keeps its current
            // date.
            if (endMillis != 0) {
                endDateView.setDate(endMillis);
            }
            flipper.showNext();
            // Runs only when an end day was already picked and a newer start day is later than it.
            // The end is then set to the start day in the text, the calendar view and endCalendar.
            if (!TextUtils.isEmpty(endDateText.getText()) && endCalendar.before(startCalendar)) {
                endDateText.setText(startDateText.getText().toString());
                endDateView.setDate(startCalendar.getTimeInMillis());
                endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
            }
        }
    }
}
