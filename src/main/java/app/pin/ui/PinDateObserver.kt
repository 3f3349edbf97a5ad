/*
 * Reacts to one-shot date events for a PinFragment, with kind choosing the behavior. For kind 0,
 * each new event opens a date picker for either the activation field (inputSecond) or the
 * expiration field (inputThird). The picker is seeded from the field's text when that text parses,
 * and otherwise from now or from one week ahead. For any other kind, a new event's value is
 * written into inputFourth. A null result from consume() is treated as no new event.
 */
package app.pin.ui

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import app.adapters.Utilities
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2 as DateUtils
import java.util.Calendar

/**
 * Observer for pin date events.
 * Opens the activation or expiration date picker, or sets the observed text, depending on [kind].
 */
class PinDateObserver(
    private val fragment: PinFragment,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {

        when(kind) {

            0 -> {

                // A value that is not a ConsumableValue makes this cast throw ClassCastException,
                // and the consumed content must be a String or null.
                val event = (value as ConsumableValue<*>)

                val eventVal = event.consume() as String?

                // If a new event
                if (eventVal != null) {

                    // The target field is chosen by comparing the user_status_active string with
                    // the event's value: a match picks inputSecond, and anything else picks
                    // inputThird.
                    val isActiveSecond =  fragment.getString(
                        R.string.user_status_active) ==
                        event.value

                    // On Mercury hardware the fields hold a 12-hour time with an AM/PM marker
                    // after the date, so they are parsed with this longer pattern; other hardware
                    // uses the date-only pattern.
                    val timeFormat = "dd-MMM-yyyy hh:mm a"

                    // Prime a template
                    val calendarInstance = Calendar.getInstance()

                    // Set the first date based on context
                    if (isActiveSecond) {

                        // Look for instance, else set one
                        if (!TextUtils.isEmpty(fragment.binding.inputSecond.text)) {

                            // If parsing or the picker call throws, the exception is logged and no
                            // picker opens for this event.
                            try {

                                // Parse value into components
                                val components = DateUtils.DateFormatter.parseDate(fragment.binding
                                    .inputSecond.text.toString(),
                                    if (!fragment.isMercuryHardware) "dd-MMM-yyyy" else timeFormat)

                                // Seed date
                                calendarInstance.time = components

                                // Render dialog
                                fragment.showDatePicker(

                                    calendarInstance, fragment.binding.inputSecond, true
                                )
                            } catch (ex: Exception) {

                                // Log the failure with its stack trace
                                var errorBody = ""

                                // Stack trace extraction is guarded separately so that the log
                                // call still runs, with an empty body, if the extraction fails.
                                try {

                                    errorBody = Log.getStackTraceString(ex)
                                } catch (ex: Exception) {
                                }

                                Utilities.logWithTag("showActivationCalendar : Exception -> ",
                                    errorBody, fragment.logTag)
                            }
                        } else {

                            // Render dialog
                            fragment.showDatePicker(

                                calendarInstance, fragment.binding.inputSecond, true
                            )
                        }
                    } else {

                        // Look for instance, else set one
                        if (!TextUtils.isEmpty(fragment.binding.inputThird.text)) {

                            // Text equal to the fragment's empty-date placeholder, compared
                            // ignoring case, counts as no date and falls through to the one-week
                            // default below.
                            if (!fragment.binding.inputThird.text.toString().equals(
                                    fragment.emptyDatePlaceholder, ignoreCase = true)) {

                                try {

                                    // Parse value into components
                                    val components = DateUtils.DateFormatter.parseDate(fragment.binding
                                        .inputThird.text.toString(),
                                        if (!fragment.isMercuryHardware) "dd-MMM-yyyy" else timeFormat)

                                    // Seed date
                                    calendarInstance.time = components

                                    // Render dialog
                                    fragment.showDatePicker(

                                        calendarInstance, fragment.binding.inputThird, false
                                    )
                                } catch (ex: Exception) {

                                    // Log the failure with its stack trace
                                    var errorBody = ""

                                    try {

                                        errorBody = Log.getStackTraceString(ex)
                                    } catch (ex: Exception) {
                                    }

                                    Utilities.logWithTag("showExpirationCalendar : Exception -> ",
                                        errorBody, fragment.logTag)
                                }

                                // Returning here stops the one-week default from replacing a
                                // parsed date, and it also skips that default when parsing failed.
                                return
                            }
                        }

                        // Default to a week ahead
                        calendarInstance.add(Calendar.DAY_OF_MONTH, 7)
                        // Calendar.add rolls over month ends, so starting from the 28th of a
                        // 30-day month the picker opens on the 5th of the next month.
                        fragment.showDatePicker(

                            calendarInstance, fragment.binding.inputThird, false
                        )
                    }
                }

                return
            }
            else -> {

                // The same ConsumableValue rule applies here, and the field text is taken from
                // event.value as a String or null.
                val event = (value as ConsumableValue<*>)

                val eventVal = event.consume() as String?

                // If a new event
                if (eventVal != null) {

                    // Set the content
                    fragment.binding.inputFourth.setText(event.value as String?)
                }
            }
        }
    }
}
