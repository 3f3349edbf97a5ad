/*
 * Handles one-shot results from LiveData by sending each to a fragment chosen by param. Each
 * branch casts the held BaseFragment to the type it expects, casts the emitted value to a
 * ConsumableValue of a matching payload, consumes it, and acts only when consume() returns
 * non-null. The fragment's real type must match param, because a mismatch makes the unchecked `as`
 * cast throw ClassCastException. The PIN branch checks the form and then starts an add or edit
 * request on the repository's coroutine scope. The user-detail branch saves JSON to preferences
 * before it starts an activity.
 */
package app.accesslog.ui

import injection.StringHelpers

import accesslog3.AccessLogFilterFragment
import accesslogmodel.AccessLogFilter
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import registration.ApiResponse
import app.cards.filter.CardFilterFragment
import app.filter4.CardStatusFilter
import com.google.gson.Gson
import detailedit.DetailEditFragment
import app.emergency.EmergencyDoorsFragment
import telneTra.LockdownModel
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2 as DateUtils
import io.alsavel.core.utils.ViewUtils
import java.util.Calendar
import kotlinx.coroutines.launch
import app.pin.ui.PinFragment
import pin.callback.AssignPinCallback
import pin.callback.EditPinCallback
import app.pin.AddPinRequest
import app.pin.EditPinRequestModel
import app.prefs.CryptoPreferenceManager
import app.currentreservation.ThemeFragmentHost
import app.model.UserDetailInfo

/**
 * Observer for consumable results; [param] selects which fragment type [fragment] is
 * and how the consumed value is handled.
 */
class ResultObserver(val fragment: BaseFragment, val param: Int) : Observer<Any?> {
    /**
     * Casts to the fragment type inside each branch, so one observer class can serve several
     * screens. Any param other than 0 through 6 falls to the else branch.
     */
    override fun onChanged(value: Any?) {
        when (param) {
            0 -> {
                val fragment = this.fragment as AccessLogFragment
                // The consumed String is passed to showEmptyState. A null result means nothing was
                // delivered, and the screen is left as it is.
                val value = (value as ConsumableValue<String>).consume()
                if (value != null) {
                    fragment.showEmptyState(value)
                }
            }
            1 -> {
                val fragment = this.fragment as AccessLogFilterFragment
                val event = value as ConsumableValue<AccessLogFilter>
                // consume() is used here only as a gate. The filter that is applied is read
                // afterwards from event.value.
                if (event.consume() != null) {
                    fragment.applyFilter(event.value)
                }
            }
            2 -> {
                val fragment = this.fragment as EmergencyDoorsFragment
                // The cast is nullable, so either a null event or a null consumed result makes the
                // observer return early without touching the fragment.
                val result = value as ConsumableValue<LockdownModel>?
                val lockdownResponse = result?.consume() ?: return

                // The response fields are copied onto the fragment whenever it still has a
                // context, even if the hold is not yet completed. The switch update and the toast
                // further down then read these stored fields.
                if (fragment.context != null) {
                    fragment.toastMessage = lockdownResponse.emergencyApiResponse
                    fragment.mLockdownPending = lockdownResponse.isTelneTraResponse
                    // The switch is updated and the toast shown only once holdCompleted equals
                    // true. A false value, or a null one if the property is nullable, skips both.
                    if (fragment.holdCompleted == true) {
                        fragment.updateHoldSwitchState(fragment.requireContext(), fragment.mLockdownPending, lockdownResponse.isLockedStatus)
                        val context = fragment.context
                        val toastMessage = fragment.toastMessage
                        if (null != context && null != toastMessage) {
                            // Toast failures are caught and logged, so a problem showing the
                            // message does not escape onChanged.
                            try {
                                Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show()
                            } catch (exception: Exception) {
                                // ExceptionLogger is called only when StringHelpers.logAndGetMessage returns
                                // non-null.
                                if (StringHelpers.logAndGetMessage("supposedly Toast: ", toastMessage, "Toaster", exception) != null) {
                                    StringHelpers.appendAndLog(exception, StringBuilder("toast exception: "), "Toaster")
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                val fragment = this.fragment as CardFilterFragment
                val value = (value as ConsumableValue<CardStatusFilter>).consume()
                if (value != null) {
                    fragment.applyStatusFilter(value)
                }
            }
            4 -> {
                val fragment = this.fragment as PinFragment
                // Only whether the consumed Boolean is non-null matters. Its true or false value
                // is never read.
                val isAssigned = (value as ConsumableValue<Boolean>).consume()
                if (isAssigned != null) {
                    // Errors from the previous attempt are cleared first, so only the errors found
                    // in this pass are shown.
                    fragment.clearErrors()
                    // An empty PIN field puts the same message on both the input and the view
                    // model's errorText. No request is sent.
                    if (TextUtils.isEmpty(fragment.binding.inputFourth.text)) {
                        fragment.binding.inputFourth.setError(fragment.getString(R.string.pin_should_numeric))
                        fragment.binding.pinViewModel?.errorText?.setValue(fragment.getString(R.string.pin_should_numeric))
                    } else if (fragment.isCardChange && null != fragment.cardSettings) {
                        if (!fragment.pinInfo.activateNow) {
                            // If the PIN is not activated immediately, an activation date is
                            // required. An empty field shows a message and stops before any
                            // request is built.
                            if (TextUtils.isEmpty(fragment.binding.inputSecond.text.toString())) {
                                ViewUtils.showMessage(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.select_valid_activation_date)
                                )
                                return
                            }
                        }
                        val expirationDateText = fragment.binding.inputThird.text.toString()
                        if (!fragment.pinInfo.noExpiration) {
                            // Unless noExpiration is set, the expiration text must be neither
                            // empty nor the placeholder. The placeholder is matched
                            // case-insensitively.
                            if (TextUtils.isEmpty(expirationDateText) || expirationDateText.equals(
                                    fragment.emptyDatePlaceholder,
                                    true
                                )
                            ) {
                                ViewUtils.showMessage(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.select_valid_expiration_date)
                                )
                                return

                            }
                        }
                        // badgeTypeUuid falls back to an empty string both when it is null and
                        // when reading it throws.
                        val badgeTypeUuid = try {
                            fragment.pinInfo.badgeTypeUuid ?: ""
                        } catch (e: Exception) {
                            ""
                        }

                        val pinNumber = fragment.binding.inputFourth.text.toString()
                        // The start date is the current time when activateNow is set. Otherwise it
                        // is parsed with a pattern that includes a 12-hour time for user-based
                        // PINs. The trailing `?:` covers the whole if-expression, so a failed
                        // parse (null) also falls back to now.
                        val selectedStartDate = if (fragment.pinInfo.activateNow) {
                            Calendar.getInstance().time
                        } else {
                            val pattern =
                                if (fragment.isUserBased()) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy"
                            val dateStr = fragment.binding.inputSecond.text.toString()
                            DateUtils.parseDate(dateStr, pattern)
                        } ?: Calendar.getInstance().time

                        // The same Date is formatted with editDateFormat for user-based PINs and
                        // with serverFormat for location PINs, so the string sent depends on the
                        // mode.
                        val formattedDate = if (fragment.isUserBased()) {
                            fragment.editDateFormat.format(selectedStartDate)
                        } else {
                            fragment.serverFormat.format(selectedStartDate)
                        }
                        val formattedExpirationDate: String? =
                            if (fragment.pinInfo.noExpiration) {
                                null
                            } else {
                                Calendar.getInstance().add(Calendar.DATE, 7)
                                // Expiration text is parsed with the same pattern choice as the
                                // start date.
                                val expirationDate = DateUtils.parseDate(
                                    expirationDateText,
                                    if (fragment.isUserBased()) "dd-MMM-yyyy hh:mm a" else "dd-MMM-yyyy"
                                )

                                // The start must be strictly before expiration. For example, in
                                // location mode the pattern is date-only, so picking the same day
                                // for both gives two equal midnight dates and is rejected with
                                // date_validation_text.
                                if (selectedStartDate.after(expirationDate) || selectedStartDate == expirationDate) {
                                    fragment.binding.pinViewModel?.errorText
                                        ?.setValue(fragment.getString(R.string.date_validation_text))
                                    return
                                }

                                if (fragment.isUserBased()) {
                                    fragment.editDateFormat.format(expirationDate)
                                } else {
                                    fragment.serverFormat.format(expirationDate)
                                }

                            }
                        // The "add_pin" origin creates a new PIN. Any other value edits the
                        // existing one identified by pinInfo.pinId.
                        if (fragment.from == "add_pin") {
                            // With no pinViewModel bound, nothing happens: there is no progress
                            // and no request.
                            fragment.binding.pinViewModel?.let {
                                val userBased = fragment.isUserBased()
                                val locationUuid =
                                    if (fragment.isUserBased()) fragment.userLocationUuid else fragment.locationUuid
                                val pinLength = pinNumber.length
                                val pinEnabled = fragment.binding.switchTwo.isChecked
                                val userUuid = fragment.userUuid
                                // Progress is turned on before the coroutine is launched. The
                                // request completes asynchronously, so onChanged returns at once
                                // and the callback handles the outcome.
                                it.showProgress.value = true
                                // The two modes fill different constructor positions. User-based
                                // passes the pin, dates, enabled flag, badge type, userUuid and
                                // the loading flag (null treated as false). Location-based passes
                                // true, an empty string, loading as 1 or 0, the pin and its
                                // length, then the dates in other positions.
                                val request = if (userBased) AddPinRequest(
                                    null,
                                    null,
                                    null,
                                    pinNumber,
                                    null,
                                    null,
                                    null,
                                    formattedDate,
                                    formattedExpirationDate,
                                    pinEnabled,
                                    badgeTypeUuid,
                                    userUuid,
                                    it.loading.value ?: false
                                )
                                else
                                    AddPinRequest(
                                        true,
                                        "",
                                        if (it.loading.value == true) 1 else 0,
                                        pinNumber,
                                        pinLength,
                                        formattedDate,
                                        formattedExpirationDate,
                                        null,
                                        null,
                                        pinEnabled,
                                        badgeTypeUuid,
                                        null,
                                        null
                                    )
                                val callback = AssignPinCallback(it)
                                val repository = it.repository
                                if (userBased) {
                                    // locationUuid was taken from userLocationUuid or locationUuid
                                    // according to the same userBased flag, so the UUID always
                                    // matches the endpoint chosen here.
                                    repository.scope.launch { repository.addUserPin(locationUuid, request, callback) }
                                } else {
                                    repository.scope.launch { repository.addLocationPin(locationUuid, request, callback) }
                                }
                            }
                        } else {
                            fragment.binding.pinViewModel?.let {
                                val userBased = fragment.isUserBased()
                                val pinId = fragment.pinInfo.pinId
                                val pinEnabled = fragment.binding.switchTwo.isChecked
                                it.showProgress.value = true
                                // In the user-based edit request the loading value is passed as it
                                // is, possibly null. The location request converts it to 1 or 0
                                // and passes false in the last position.
                                val request = if (userBased) EditPinRequestModel(
                                    null,
                                    null,
                                    null,
                                    formattedDate,
                                    formattedExpirationDate,
                                    pinEnabled,
                                    badgeTypeUuid,
                                    it.loading.value
                                )
                                else EditPinRequestModel(
                                    if (it.loading.value == true) 1 else 0,
                                    formattedDate,
                                    formattedExpirationDate,
                                    null,
                                    null,
                                    pinEnabled,
                                    badgeTypeUuid,
                                    false
                                )
                                val callback = EditPinCallback(it)
                                val repository = it.repository
                                if (userBased) {
                                    // Edit calls are keyed by pinId rather than by location, with
                                    // EditPinCallback reporting back to the same view model.
                                    repository.scope.launch { repository.editUserPin(pinId, request, callback) }
                                } else {
                                    repository.scope.launch { repository.editLocationPin(pinId, request, callback) }
                                }
                            }
                        }
                    } else {
                        ViewUtils.showMessage(fragment.requireContext(), fragment.getString(R.string.select_badge_type))
                    }
                }
            }
            5 -> {
                val fragment = this.fragment as UserDetailFragment
                val value = (value as ConsumableValue<UserDetailInfo>).consume()
                if (value != null) {
                    // The detail screen is opened only for a user whose data.uuid is non-empty.
                    if (value.data.uuid.length > 0) {
                        val intent = Intent(fragment.activity, DetailActivity::class.java)
                        intent.putExtra("fragment_type", 1001027L)
                        // The user detail is not placed in the intent. It is serialized with Gson
                        // and stored under pref_intent_user_detail_info before the launch. apply()
                        // commits the write in memory before it returns, and the disk write
                        // happens later.
                        Gson().toJson(value).let { it1 ->
                            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                            CryptoPreferenceManager.editor?.putString("pref_intent_user_detail_info", it1)
                            CryptoPreferenceManager.editor?.apply()
                        }
                        // The activity is started through cropImageLauncher, so its result is
                        // delivered to that launcher's registered callback.
                        fragment.cropImageLauncher.launch(intent)
                    }
                }
            }
            6 -> {
                val fragment = this.fragment as DetailEditFragment
                val response = (value as ConsumableValue<ErrorResponseModel>).consume()
                if (response != null) {
                    // The toast and returnToDetail both need a non-empty error message and a
                    // fragment still attached to both a context and an activity. If any of these
                    // is missing, the fragment stays where it is.
                    if (!TextUtils.isEmpty(
                            response.error.message
                        ) && null != fragment.context && null != fragment.activity
                    ) {
                        val context = fragment.requireContext()
                        val message = response.error.message
                        if (null != message) {
                            try {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                            } catch (exception: Exception) {
                                if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", exception) != null) {
                                    StringHelpers.appendAndLog(exception, StringBuilder("toast exception: "), "Toaster")
                                }
                            }
                        }
                        // Navigation back happens after the toast attempt, even when showing the
                        // toast threw.
                        fragment.returnToDetail()
                    }
                }
            }
            else -> {
                // Every other param value, including negatives and values above 6, expects a
                // ThemeFragmentHost. The ApiResponse content is not read: a non-null consumed
                // value just triggers applyTheme.
                val fragment = this.fragment as ThemeFragmentHost
                val value = (value as ConsumableValue<ApiResponse>).consume()
                if (value != null) {
                    fragment.applyTheme()
                }
            }

        }
    }
}
