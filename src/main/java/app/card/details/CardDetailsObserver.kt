/*
 * Reacts to observed updates for the card details screen, with `kind` choosing which branch of
 * `onChanged` runs and all work done through the owning `CardFragment`. Kind 0 opens a date picker
 * for the activation field or the expiration field, starting from the date already in that field
 * when it can be parsed. Kind 1 switches between key card and mobile card. Other kinds turn the
 * address field's end icon into a retry button. Each branch first calls `consume()` on a
 * `ConsumableValue` and stops when that yields null.
 */
package app.card.details

import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2
import app.adapters.Utilities
import java.util.Calendar

/**
 * `kind` is fixed at construction and picks the branch, so one class serves several streams; the
 * type that `p` is cast to must match the stream the observer was registered on, or the cast
 * throws.
 */
class CardDetailsObserver(
    val owner: CardFragment,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(
        p: Any?,
    ) {
        when (kind) {
            0 -> {
                val value = p as ConsumableValue<*>
                // A null from `consume()` ends handling here, so no picker opens for it.
                val status = value.consume() as String? ?: return
                // Matching the active-status string selects the activation field (`addressInput`).
                // Any other status works on the expiration field (`noteInput`).
                if (value.value == owner.getString(R.string.user_status_active)) {
                    // With no stored activation date, the picker starts at the current moment.
                    if (owner.binding.addressInput.text.isNullOrEmpty()) {
                        val calendarActivate = Calendar.getInstance()
                        owner.showDatePicker(calendarActivate, owner.binding.addressInput, true)
                    } else {
                        try {
                            // The pattern depends on `isMercuryHardware`, which adds a 12-hour
                            // time with an AM/PM marker. Text in the other shape fails to parse
                            // and lands in the catch below.
                            var activeDate = DateUtils2.DateFormatter.parseDate(
                                owner.binding.addressInput.text.toString(),
                                if (owner.isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy",
                            )
                            val calendarActivate = Calendar.getInstance()
                            calendarActivate.time = activeDate
                            owner.showDatePicker(calendarActivate, owner.binding.addressInput, true)
                        } catch (e: Exception) {
                            // On a parse failure no picker is shown; the error is only logged
                            // under `owner.logTag`.
                            var stackTrace = ""
                            try {
                                stackTrace = Log.getStackTraceString(e)
                            } catch (e1: Exception) {
                                // log with an empty stack trace
                            }
                            Utilities.logWithTag("showActivationCalendar : onException -> ", stackTrace, owner.logTag)
                        }
                    }
                } else {
                    // The stored expiration is reused only when the field has text that is not
                    // `dateNotSetText`, compared ignoring case.
                    if (!owner.binding.noteInput.text.isNullOrEmpty() && !owner.binding.noteInput.text.toString().equals(owner.dateNotSetText, true)) {
                        try {
                            val expireDate =
                                DateUtils2.DateFormatter.parseDate(owner.binding.noteInput.text.toString(), if (owner.isMercuryHardware) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy")
                            val calendarExpire = Calendar.getInstance()
                            calendarExpire.time = expireDate
                            owner.showDatePicker(calendarExpire, owner.binding.noteInput, false)
                        } catch (e: Exception) {
                            var stackTrace = ""
                            try {
                                stackTrace = Log.getStackTraceString(e)
                            } catch (e1: Exception) {
                                // log with an empty stack trace
                            }
                            Utilities.logWithTag("showExpirationCalendar : onException -> ", stackTrace, owner.logTag)
                        }
                    } else {
                        // Otherwise the picker opens a week ahead. `Calendar.add` rolls over
                        // months, so on the 28th of a 30-day month it proposes the 5th of the next
                        // month.
                        val calendarExpire = Calendar.getInstance()
                        calendarExpire.add(Calendar.DATE, 7)
                        owner.showDatePicker(calendarExpire, owner.binding.noteInput, false)
                    }
                }
            }

            1 -> {
                val value = (p as ConsumableValue<*>).consume() as Boolean? ?: return
                // A value of true selects a key card and false selects a mobile card.
                if (p.value as Boolean) owner.selectKeyCard() else owner.selectMobileCard()
            }

            else -> {
                val value = (p as ConsumableValue<*>).consume() as Boolean? ?: return
                // Only a true value changes the end icon, turning it into a retry button that
                // calls `retryCardFormatOptions`; false leaves the field as it is.
                if (p.value as Boolean) {
                    owner.binding.addressLayout.endIconDrawable = ContextCompat.getDrawable(owner.requireContext(), R.drawable.ic_retry)
                    owner.binding.addressLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                    owner.binding.addressLayout.setEndIconOnClickListener { owner.retryCardFormatOptions() }
                }
            }
        }
    }

}
