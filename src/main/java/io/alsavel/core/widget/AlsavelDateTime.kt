/*
 * A text field that takes no typed input and instead collects a date and time through dialogs,
 * keeping the result in selectedDate. A click or gaining focus calls showDatePicker.
 * DateSetListener writes the chosen day, then opens showTimePicker, and TimeSetListener writes the
 * hour and minute and displays the value as "MMM dd, yyyy hh:mm a". When showTimePickerFirst is
 * set, the date dialog is skipped and only the time dialog opens. Each chosen time is cloned into
 * pairedDateTime as its validFromDate. The static helpers and getFormattedDate move the value to
 * and from strings, reporting parse or format failures to the crash logger and yielding null.
 */
package io.alsavel.core.widget

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import container.AppContainer
import crash.CrashReport
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import logging.Logger2
import androidx.core.content.ContextCompat

class AlsavelDateTime(context: Context, attrs: AttributeSet) :
    TextInputEditText(context, attrs), View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Holds the current value, or null until one is chosen or set. The time listener mutates the
     * same Calendar instance it is given, so this object changes in place.
     */
    var selectedDate: Calendar? = null

    /**
     * When true, the default day is one day after the current zone date and the dialog gets a
     * minimum date instead of a maximum.
     */
    var defaultToTomorrow: Boolean = false
    /**
     * Passed to DateUtils2.currentDateInZone when computing both the starting day and the minimum
     * date.
     */
    var defaultDateString: String? = null

    /**
     * Receives a clone of every time chosen here as its valid-from date.
     */
    var pairedDateTime: AlsavelDateTime? = null
    /**
     * Input type 0 is InputType.TYPE_NULL, so the field accepts no typed text; values come only
     * from the dialogs or the setters.
     */
    private val NO_INPUT_TYPE: Int = 0
    var showTimePickerFirst = false
    /**
     * Used as the date dialog's lower bound only when defaultToTomorrow is true; if it is null,
     * the current zone date is used.
     */
    var minDate: Calendar? = null
    /**
     * Set through setValidFromDateCalendar, usually by the paired field. When showTimePickerFirst
     * is set, it is preferred over selectedDate as the time dialog's start.
     */
    private var validFromDate: Calendar? = null
    /**
     * When true, a short toast is shown each time the date dialog opens.
     */
    var showInvalidDateToast = false
    private val dateTimeDisplayFormat: String = "MMM dd, yyyy hh:mm a"
    var dateDisplayFormat: String = "EEE, MMM dd, yyyy"
    var initialized: Boolean = true


    init {
        inputType = NO_INPUT_TYPE
        onFocusChangeListener = this
        setOnClickListener(this)

    }

    /**
     * Formats with the default locale and time zone. Returns null for a null calendar, or after
     * reporting a formatting failure.
     */
    fun formatCalendar(calendar: Calendar?, format: String): String? {
        if (calendar == null) return null
        return try {
            SimpleDateFormat(format, Locale.getDefault()).format(calendar.time)
        } catch (e: Exception) {
            val crashLogger = AppContainer.getInstance().core.crashLogger
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            Logger2.submit(crashLogger.worker, CrashReport(crashLogger, timestamp, e, thread), e, "AlsavelLogger")
            null
        }
    }

    /**
     * Returns null for an empty string or pattern, and also after reporting a parse failure. The
     * result is read in the device's default time zone.
     */
    private fun parseCalendar(dateString: String, format: String): Calendar? {
        return try {
            if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(format)) {
                val sdf = SimpleDateFormat(format, Locale.getDefault())
                val calendar = Calendar.getInstance()
                calendar.time = sdf.parse(dateString)!!
                calendar
            } else null
        } catch (e: Exception) {
            val crashLogger = AppContainer.getInstance().core.crashLogger
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            Logger2.submit(crashLogger.worker, CrashReport(crashLogger, timestamp, e, thread), e, "AlsavelLogger")
            null
        }
    }

    /**
     * Writes the value as UTC "yyyy-MM-dd HH:mm", which is the same pattern and zone that
     * setDateFromString reads, so the output can be fed straight back in.
     */
    fun getFormattedDate(): String? {
        return selectedDate?.let {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                sdf.format(it.time)
            } catch (e: Exception) {
                val crashLogger = AppContainer.getInstance().core.crashLogger
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                Logger2.submit(crashLogger.worker, CrashReport(crashLogger, timestamp, e, thread), e, "AlsavelLogger")
                null
            }
        }
    }


    companion object {
        @JvmStatic
        fun updateText(time: AlsavelDateTime, dateString: String?, inputFormat: String) {
            time.applyParsedDate(dateString, inputFormat, time.dateTimeDisplayFormat)
        }

        @JvmStatic
        fun setDateFromString(time: AlsavelDateTime, dateString: String?) {
            val displayFormat = time.dateTimeDisplayFormat
            dateString?.let {
                val calendar = try {
                    if (!TextUtils.isEmpty(it) && !TextUtils.isEmpty("yyyy-MM-dd HH:mm")
                    ) {
                        val sdf =
                            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                        Calendar.getInstance().apply { this.time = sdf.parse(it)!! }
                    } else null
                } catch (e: Exception) {
                    val crashLogger = AppContainer.getInstance().core.crashLogger
                    val thread = Thread.currentThread()
                    val timestamp = System.currentTimeMillis()
                    Logger2.submit(crashLogger.worker, CrashReport(crashLogger, timestamp, e, thread), e, "AlsavelLogger")
                    null
                }
                time.selectedDate = calendar
                time.setText(time.formatCalendar(calendar, displayFormat))
            }
        }
    }

    /**
     * A null string returns early and keeps the old value. A parse failure clears selectedDate. A
     * null outputFormat falls back to the date-time display format.
     */
    fun applyParsedDate(
        dateString: String?,
        inputFormat: String,
        outputFormat: String?
    ) {
        if (dateString == null) return

        selectedDate = parseCalendar(dateString, inputFormat)
        setText(formatCalendar(selectedDate, outputFormat ?: dateTimeDisplayFormat))

    }

    fun getDate(): Date? {
        return selectedDate?.time
    }

    fun getEditText(): TextInputEditText {
        return this
    }

    /**
     * Hides the soft keyboard first, so it does not sit over the dialog.
     */
    private fun showDatePicker() {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
        if (showTimePickerFirst) {
            // The time-first path skips the date dialog, so the day stays whatever validFromDate
            // or selectedDate already holds.
            showTimePicker(validFromDate ?: selectedDate!!)
        } else {
            // Seeds an empty value from the current zone date. With defaultToTomorrow, one day is
            // added and the clock time is kept; otherwise the time is set to 00:00. For example,
            // at 15:40 the default becomes 00:00 of the same day.
            if (selectedDate == null) {
                selectedDate = Calendar.getInstance()
                selectedDate!!.time = DateUtils2.currentDateInZone(DateUtils2, defaultDateString)
                if (defaultToTomorrow)
                    selectedDate!!.add(Calendar.DATE, 1)
                else {
                    selectedDate!![Calendar.HOUR_OF_DAY] = 0
                    selectedDate!![Calendar.MINUTE] = 0
                }
            }
            val datePickerListener = DateSetListener(this)
            // DatePickerDialog takes a zero-based month, like Calendar.MONTH, so the fields pass
            // through unchanged.
            val dateFormatterDialog = DatePickerDialog(
                context,
                datePickerListener,
                selectedDate!![Calendar.YEAR],
                selectedDate!![Calendar.MONTH],
                selectedDate!![Calendar.DATE]
            )
            // With defaultToTomorrow, days before minDate (or today) cannot be picked. Otherwise,
            // any time after now cannot be picked.
            if (defaultToTomorrow) {
                val today = Calendar.getInstance()
                today.time = DateUtils2.currentDateInZone(DateUtils2, defaultDateString)
                dateFormatterDialog.datePicker.minDate = minDate?.timeInMillis ?: today.timeInMillis
            } else {
                dateFormatterDialog.datePicker.maxDate = System.currentTimeMillis()
            }
            dateFormatterDialog.show()

            // Dialog buttons exist only after show(), so the colors are applied after the call.
            dateFormatterDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )

            dateFormatterDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.light_text_color
                )
            )
            if (showInvalidDateToast) {
                Toast.makeText(
                    context,
                    context.getString(R.string.selet_valid_date),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The last argument false selects the 12-hour clock, which matches the "hh:mm a" display. The
     * listener keeps a reference to date and edits it directly.
     */
    fun showTimePicker(date: Calendar) {
        val timePickerListener = TimeSetListener(this, date)
        val timeFormatterDialog = TimePickerDialog(
            context,
            timePickerListener,
            date[Calendar.HOUR_OF_DAY],
            date[Calendar.MINUTE],
            false
        )


        timeFormatterDialog.show()
        timeFormatterDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            )
        )
        timeFormatterDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.light_text_color
            )
        )
    }

    override fun onClick(v: View?) {
        showDatePicker()
    }

    /**
     * The keyboard is hidden on every focus change, but the dialog opens only when focus is
     * gained.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
        if (hasFocus) {
            showDatePicker()
        }
    }

    fun setValidFromDateCalendar(validFromDate: Calendar?) {
        this.validFromDate = validFromDate
    }

    /** The chosen day replaces the selected one; the time picker opens next.*/
    private class DateSetListener(private val view: AlsavelDateTime) : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            // Reuses the existing Calendar, and set(year, month, day) leaves the hour and minute
            // as they were until the time dialog sets them.
            val date = view.selectedDate ?: Calendar.getInstance()
            date.set(year, month, dayOfMonth)
            view.selectedDate = date
            view.showTimePicker(date)
        }
    }

    /**
     * The chosen time completes date, which becomes the value; a paired field's time picker then
     * starts from it.
     */
    private class TimeSetListener(private val view: AlsavelDateTime, private val date: Calendar) :
        TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(picker: TimePicker, hourOfDay: Int, minute: Int) {
            date[Calendar.HOUR_OF_DAY] = hourOfDay
            date[Calendar.MINUTE] = minute
            view.selectedDate = date
            view.setText(view.formatCalendar(date, view.dateTimeDisplayFormat))
            // A clone is passed so later edits to this field's Calendar do not shift the paired
            // field's start.
            view.pairedDateTime?.setValidFromDateCalendar(date.clone() as Calendar)
        }
    }
}
