/*
 * Routes LiveData emissions to one of several screens. Each instance holds a numeric case and two
 * context objects, and it reacts to whatever value the observed data emits. The case decides how
 * first and second are cast and what the value means: a time zone flag, a global settings
 * response, a resource id or a message text. Case 5 wraps another observer, so a SingleLiveEvent
 * forwards a value only while its pending flag is set. If the case and the passed objects don't
 * match, the first cast throws a ClassCastException.
 */
package app.observers

import android.widget.Toast
import androidx.lifecycle.Observer
import app.card.callbacks.CardFormatOptionsCallback
import card.CardFragment
import app.badge2.CardFormatOptionCoroutine
import injection.StringHelpers
import io.alsavel.admin.card.model.GlobalSettingResponse
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.utils.ViewUtils
import io.alsavel.profile.viewModel.ProfileViewModel
import kotlinx.coroutines.launch
import profile.ProfileFragment
import customattributes.ui.SettingsFragment
import settingsmodel.SettingsViewModel
import app.userGroup.ui.UserGroupFragment

/**
 * caseId selects the branch, and first and second must be the types that branch casts them to. Any
 * id outside 0 to 5 falls through to the profile branch.
 */
class CallbackObserver(val caseId: Int, val first: Any?, val second: Any?) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            when(caseId){
                0 -> {
                    // The bare cast smart-casts first to the fragment for the rest of the branch,
                    // so its fields can be assigned without a new variable.
                    first as PeltaLinFragment
                    val timeZone = second as String
                    val convert = value as Boolean?
                    if (convert!=null) {
                        // A false flag uses the device zone and true uses the zone given at
                        // construction. For example, second "Europe/Berlin" with value true sets
                        // mTimeZone to that string, while a null value leaves everything
                        // unchanged.
                        first.mTimeZone = if(!convert){
                            first.getDeviceTimeZone()
                        } else {
                            timeZone
                        }
                        first.adapter.updateTimeZone(first.mTimeZone, convert)
                    }
                }
                1 -> {
                    first as CardFragment
                    val viewModel = second as CardViewModel
                    val complete = value as GlobalSettingResponse?
                    if(complete?.globalSettingData!=null && complete.globalSettingData?.settings!=null){
                        // When the response or its settings are null, hasCardFormats keeps its
                        // earlier value, so the check below can still start a load.
                        first.hasCardFormats = complete.globalSettingData?.settings!!.isCardFormatSelection
                        val result = complete.globalSettingData?.settings!!.isCardFormatEnforcement

                        // A null enforcement flag leaves cardEditInProgress as it was.
                        if(result!=null){
                            first.cardEditInProgress = result
                        }
                    }
                    if(first.hasCardFormats){
                        val customerUuid = first.getCustomerUuid()
                        // isAddingCard is set before the coroutine is launched. The options are
                        // then handed to CardFormatOptionsCallback, which is built on the same
                        // view model.
                        viewModel.isAddingCard.value = true
                        val callback = CardFormatOptionsCallback(viewModel)
                        val repository = viewModel.cardRepository
                        repository.coroutineScope.launch(block = CardFormatOptionCoroutine(repository, customerUuid, callback))
                    }
                }
                2 -> {
                    first as SettingsViewModel
                    val fragment = second as SettingsFragment
                    // The cast only checks the type. The keyboard is hidden on every emission,
                    // whether the value is true, false or null.
                    value as Boolean?
                    fragment.hideKeyboard()
                }
                3 -> {
                    first as UserDetailViewModel
                    val fragment = second as UserDetailFragment
                    // Here the value is a string resource id, which the fragment resolves before
                    // showing it. A null id shows nothing.
                    val errorMessage = value as Int?
                    if (errorMessage != null) {
                        ViewUtils.showMessage(fragment.requireContext(), fragment.getString(errorMessage))
                    }
                }
                4 -> {
                    first as UserGroupsOfUserViewModel
                    val fragment = second as UserGroupFragment
                    val errorMessage = value as String?
                    if (errorMessage != null) {
                        // Unlike case 3, the value is already the message text and is shown as it
                        // is.
                        ViewUtils.showMessage(fragment.requireContext(), errorMessage)
                    }
                }
                5 -> {
                    val event = first as SingleLiveEvent<*>
                    val observer = second as Observer<Any?>
                    // Deliver only once per pending value
                    if (event.pending.compareAndSet(true, false)) {
                        observer.onChanged(value)
                    }
                }
                else -> {
                    first as ProfileViewModel
                    val fragment = second as ProfileFragment
                    val message = value as String?
                    if (fragment.activity!=null) {
                        val context = fragment.context
                        if (context!=null && message!=null) {
                            try {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                // A failing Toast is not rethrown. The message and exception go to
                                // logAndGetMessage, and appendAndLog runs only if that call
                                // returns non-null.
                                val errorMessage = StringHelpers.logAndGetMessage(
                                    "supposedly Toast: ",
                                    message,
                                    "Toaster",
                                    e
                                )
                                if(errorMessage!=null){
                                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
