/*
 * Converts, formats and parses dates between UTC, named time zones and the device's default zone,
 * plus a few Calendar helpers. Most converters parse a string with one SimpleDateFormat set to UTC
 * and re-render the instant with another set to the target zone. Several methods build on one
 * another: formatDateInZone feeds formatUtcToZone, parseInZone feeds parseDate, and isBefore feeds
 * currentDateInZone. The failure path repeated in most methods catches the throwable, logs its
 * message remotely and returns a value built from the current time instead of throwing. Formats
 * built inside these methods are created per call with the default locale, while formats passed in
 * by callers keep the time zone set here.
 */
package io.alsavel.core.utils

import app.log.BugfenderLogger
import android.text.TextUtils
import d3.Logger2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils2 {

    /**
     * All helpers live in this named companion, so they are called on the class with no instance,
     * and currentDateInZone takes the companion itself as an argument.
     */
    companion object DateFormatter {
        /**
         * Renders date in UTC on a fresh format each call; if that fails, the current time is
         * rendered with the same format instead.
         */
        @Throws
        fun formatUtc(date: Date): String {
            val sdf = SimpleDateFormat("", Locale.getDefault())
            return try {
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                sdf.format(date)
            } catch (e: Throwable) {
                // The throwable is passed on together with the current thread and time, and its
                // message is logged remotely under the AlsavelLogger tag, so callers get a string
                // rather than an exception.
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                sdf.format(Date())
            }
        }

        /**
         * Reinterprets the device's wall-clock reading of date as a reading in timeZone, then
         * renders that instant in UTC.
         */
        @Throws
        fun formatZoneToUtc(timeZone: String, date: Date): String {
            val utcDateFormat = SimpleDateFormat("", Locale.getDefault())
            val currentDateFormat = SimpleDateFormat("", Locale.getDefault())
            return try {
                // TimeZone.getTimeZone returns GMT for an unrecognised ID, so a bad timeZone
                // yields a GMT conversion rather than an exception.
                currentDateFormat.timeZone = TimeZone.getTimeZone(timeZone)
                // utcDateFormat still carries the default zone here, because its zone becomes UTC
                // only on the next line; moving that line up would make this first render happen
                // in UTC and change the result.
                val currentTime = currentDateFormat.parse(utcDateFormat.format(date))!!
                utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                utcDateFormat.format(currentTime)
            } catch (e: Throwable) {
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                // If parsing failed, utcDateFormat never got its UTC zone, so the current time is
                // rendered in the default zone.
                utcDateFormat.format(Date())
            }
        }

        /**
         * Parses date as a UTC reading with utcTimeFormat and renders the instant in timeZone with
         * outputTimeFormat; both caller-supplied formats keep the zones set here after the call
         * returns.
         */
        @Throws
        fun convertWithFormats(
            date: String,
            timeZone: String,
            outputTimeFormat: SimpleDateFormat,
            utcTimeFormat: SimpleDateFormat
        ): String {
            return try {
                utcTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                val futureDateObj = utcTimeFormat.parse(date)!!
                outputTimeFormat.timeZone = TimeZone.getTimeZone(timeZone)
                outputTimeFormat.format(futureDateObj)
            } catch (e: Throwable) {
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                // If parsing fails, outputTimeFormat has not had its zone set yet, so the current
                // time is rendered in whatever zone it already carried.
                outputTimeFormat.format(Date())
            }
        }

        @Throws
        fun convertWithFormat(utcTime: String, utcTimeZone: String, utcTimeFormat: SimpleDateFormat): String {
            // Passes utcTimeZone through as the output zone and supplies a fresh default-locale
            // output format.
            return convertWithFormats(utcTime, utcTimeZone,
                    SimpleDateFormat("", Locale.getDefault()), utcTimeFormat)
        }

        /**
         * Same conversion as convertWithFormats, but it builds its own UTC parser, so only
         * outputTimeFormat is changed for the caller.
         */
        @Throws
        fun formatUtcToZone(date: String, timeZone: String, outputTimeFormat: SimpleDateFormat): String {
            return try {
                val utcTimeFormat = SimpleDateFormat("", Locale.getDefault())
                utcTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                val futureDateObj = utcTimeFormat.parse(date)!!
                outputTimeFormat.timeZone = TimeZone.getTimeZone(timeZone)
                outputTimeFormat.format(futureDateObj)
            } catch (e: Throwable) {
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                outputTimeFormat.format(Date())
            }
        }

        @Throws
        fun formatUtcToZoneDefault(date: String, utcTimeZone: String): String {
            // Delegates with a fresh default-locale output format, so none of the caller's objects
            // are changed.
            return formatUtcToZone(date, utcTimeZone, SimpleDateFormat("", Locale.getDefault()))
        }

        // Formats the date as a display date in the given time zone
        fun formatDateInZone(timeZone: String, date: Date): String {
            // The date is first rendered in the device's default zone by formatDate;
            // formatUtcToZone then reads that text as UTC and re-renders it in timeZone with this
            // weekday, month, day and year pattern.
            val format = SimpleDateFormat("EEE, MMM dd, yyyy", Locale.getDefault())
            return try {
                formatUtcToZone(formatDate("", date), timeZone, format)
            } catch (e: Throwable) {
                // Failures inside formatUtcToZone's own try are handled there, so this path is
                // reached mainly by errors from formatDate.
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                format.format(Date())
            }
        }

        /**
         * Uses the default zone and locale. An invalid pattern throws IllegalArgumentException,
         * which is not caught here, only by callers that wrap this call in a try.
         */
        fun formatDate(timeFormat: String, date: Date): String {
            return SimpleDateFormat(timeFormat, Locale.getDefault()).format(date)
        }

        fun formatDateDefault(date: Date): String {
            return formatDate("", date)
        }

        // Converts a UTC time string to the given time zone
        @Throws
        fun convertUtcToZone(utcTime: String?, timeZone: String): String {
            val utcTimeFormat = SimpleDateFormat("", Locale.getDefault())
            val outputTimeFormat = SimpleDateFormat("", Locale.getDefault())

            // Null or empty input returns the current time rendered in the default zone, since
            // utcTimeFormat's zone is not yet set at this point.
            if (utcTime == null || TextUtils.isEmpty(utcTime)) {
                return utcTimeFormat.format(Date())
            }

            return try {
                utcTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = utcTimeFormat.parse(utcTime)!!
                outputTimeFormat.timeZone = TimeZone.getTimeZone(timeZone)
                val output = outputTimeFormat.format(date)
                // The zone-rendered text is parsed again and re-rendered with default-zone
                // formats, so the final string comes from that second round rather than straight
                // from outputTimeFormat.
                val newDate = SimpleDateFormat("", Locale.getDefault()).parse(output)!!
                SimpleDateFormat("", Locale.getDefault()).format(newDate)
            } catch (e: Throwable) {
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                utcTimeFormat.format(Date())
            }
        }

        fun formatShortDate(calendar: Calendar): String {
            // Because calendar is non-null, formatCalendar returns null here only when formatting
            // fails, and that case becomes an empty string.
            return formatCalendar(calendar, "MMM dd") ?: ""
        }

        fun getDaySuffix(date: Date): String {
            val cal = Calendar.getInstance()
            cal.time = date
            val day: Int = cal.get(Calendar.DAY_OF_MONTH)

            // Days 11 to 13 are checked before the last digit so they never reach the 1, 2 and 3
            // branches. For example, day 12 returns here, while day 22 reaches the remainder check
            // with 22 % 10 = 2.
            when (day) {
                11, 12, 13 -> {
                    return ""
                }
            }

            return when (day % 10) {
                1 -> ""
                2 -> ""
                3 -> ""
                else -> ""
            }
        }

        fun formatMonthDaySuffix(date: Date): String {
            val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
            // applyPattern replaces the pattern given to the constructor, so the output is shaped
            // only by the pattern built here around getDaySuffix.
            format.applyPattern("${getDaySuffix(date)}', yyyy")
            return format.format(date)
        }

        fun formatWithDaySuffix(date: Date): String {
            val format = SimpleDateFormat("d MMM, yyyy", Locale.getDefault())
            // As in formatMonthDaySuffix, the constructor's pattern is discarded in favour of this
            // one.
            format.applyPattern("${getDaySuffix(date)}' MMM, yyyy")
            return format.format(date)
        }

        @Throws
        fun parseDate(time: String?, formatString: String): Date {
            // The format is built before the null check and outside the try, so an invalid
            // formatString throws even when time is null or empty.
            val timeFormat = SimpleDateFormat(formatString, Locale.getDefault())
            // Null or empty text gives the current instant, as does any parse failure below.
            if (time == null || TextUtils.isEmpty(time)) {
                return Date()
            }

            return try {
                timeFormat.parse(time)!!
            } catch (e: Throwable) {
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                controller.e.a(kd.h_2(task))
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                Date()
            }
        }

        @Throws
        fun parseDateDefault(time: String?): Date {
            return parseDate(time, "")
        }

        // Parses a UTC time string as a date in the given time zone
        @Throws
        fun parseInZone(date: String, timeZone: String): Date {
            // The UTC string is first rendered as wall-clock text in timeZone, and that text is
            // then parsed in the device's default zone. The returned Date therefore shows the
            // zone's local time only when read in the default zone.
            return parseDate(formatUtcToZone(date,
                    timeZone, SimpleDateFormat("", Locale.getDefault())), "")
        }

        @Throws
        fun currentDateInZone(date: DateFormatter, timeZone: String?): Date {
            val currentTime = Date()
            // A null or empty zone returns the unshifted current instant.
            return if (timeZone.isNullOrEmpty()) {
                Date()
            } else {
                val currentTimeFormat: SimpleDateFormat = SimpleDateFormat("", Locale.getDefault())
                currentTimeFormat.timeZone = TimeZone.getTimeZone(timeZone)
                try {
                    // Now is rendered as timeZone's wall-clock text and parsed back in the default
                    // zone, giving a Date whose default-zone reading matches that clock.
                    val finalDate = SimpleDateFormat("", Locale.getDefault())
                        .parse(currentTimeFormat.format(currentTime))
                    finalDate!!
                } catch (e: Throwable) {
                    val controller = gd.f_2.a().a.g
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val task = kd.t_2(controller, currentTimeMillis, e, thread)
                    controller.e.a(kd.h_2(task))
                    BugfenderLogger.logRemote("AlsavelLogger", e.message)
                    Date()
                }
            }
        }

        // True if compareDate is before date, or before the current time in locationTimezone when date is null
        fun isBefore(compareDate: Date, locationTimezone: String, date: Date?): Boolean {
            return if (date != null) {
                // compareTo is strict, so equal instants return false.
                compareDate.compareTo(date) < 0
            } else {
                // Without date, compareDate is measured against the shifted instant from
                // currentDateInZone, not the raw current time.
                compareDate.compareTo(currentDateInZone(this, locationTimezone)) < 0
            }
        }

        fun isSameDay(startDate: Date, endDate: Date): Boolean {
            return run {
                // Both calendars use the default zone and all three fields must match. So 23:30
                // and 00:15 the next day give false though they are only 45 minutes apart, and the
                // same day of month in different months also gives false.
                val startCal = Calendar.getInstance()
                val endCal = Calendar.getInstance()

                startCal.time = startDate
                endCal.time = endDate

                val isSameYear = startCal[Calendar.YEAR] == endCal[Calendar.YEAR]
                val isSameMonth = startCal[Calendar.MONTH] == endCal[Calendar.MONTH]
                val isSameDayOfMonth = startCal[Calendar.DAY_OF_MONTH] == endCal[Calendar.DAY_OF_MONTH]

                isSameDayOfMonth && isSameMonth && isSameYear
            }
        }

        fun formatCalendar(input: Calendar?, format: String): String? {
            try {
                // A null calendar returns null at once, and an invalid pattern throws
                // IllegalArgumentException, which the catch below turns into a null result.
                if (input == null) return null
                val df = SimpleDateFormat(format, Locale.getDefault())
                return df.format(Date(input.timeInMillis))
            } catch (e: Exception) {
                // Only Exception is caught here, unlike the Throwable handlers elsewhere in this
                // object, and the error goes to Logger2 instead of remote logging.
                val controller = gd.f_2.a().a.g
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val task = kd.t_2(controller, currentTimeMillis, e, thread)
                Logger2.e(controller.e, task, e, "AlsavelLogger")
            }

            return null
        }

        fun setTime(calendar: Calendar, hour: Int, minute: Int, second: Int, millis: Int) {
            // Fields are set in place on the caller's calendar. Calendar is lenient unless set
            // otherwise, so an out-of-range value such as hour 25 rolls into the next day rather
            // than throwing.
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = second
            calendar[Calendar.MILLISECOND] = millis
        }

        // Bit 4 of defaults zeroes the minute, bit 8 the second
        fun setTimeWithDefaults(c: Calendar, hour: Int, minute: Int, second: Int, defaults: Int) {
            // Hour is always applied and milliseconds are always zeroed. For example, defaults =
            // 12 sets bits 4 and 8, so minute and second both become 0, while defaults = 4 keeps
            // the second.
            setTime(c, hour, if ((defaults and 4) != 0) 0 else minute,
                    if ((defaults and 8) != 0) 0 else second,
                    0)
        }
    }
}
