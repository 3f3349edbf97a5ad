/*
 * Handles the reply to the registration confirmation that is sent after the last answer. A
 * capacity-reached flag or a labelled status opens the matching status screen, as in the
 * per-answer callback. An unsuccessful response or a missing body or result instead handles the
 * error body and finishes the activity. Any exception raised along the way is caught, shown to the
 * user as a long toast and logged with its stack trace, and the loading dialog is dismissed
 * afterwards.
 */
package io.alsavel.safeWorkPlace.questionnaire

import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.google.android.gms.measurement.internal.d0_2

import app.log.BugfenderLogger
import injection.StringHelpers
import app.adapters.Utilities
import models.ConfirmResponse
import retrofit2.Call as ApiCall
import retrofit2.Callback

import io.alsavel.R

import retrofit2.Response

class ConfirmationCallback (val fragment: QuestionsFragment): Callback<ConfirmResponse> {
    public override fun onFailure(call: ApiCall<ConfirmResponse>, t: Throwable) {
        d0_2.h(fragment.context,t)
        fragment.loadingDialog?.dismissSafely()
    }

    override fun onResponse(
        call: ApiCall<ConfirmResponse>,
        response: Response<ConfirmResponse>
    ) {

        // A detached fragment dismisses the dialog and returns.
        if(fragment.activity == null){
            fragment.loadingDialog?.dismissSafely()
            return
        }

        // return@confirmation leaves only this run block, so the dialog dismissal after it still
        // runs on every path that gets past the detached check.
        run confirmation@{
            try{

                if (response.isSuccessful) {
                    response.body()?.let { registrationConfirm ->
                        registrationConfirm.result?.let { result ->

                            if (result.isCapacityReached != null && result.isCapacityReached==true) {
                                QuestionsFragment.navigateToCapacityReached(fragment)
                                if(result.isCapacityReached==null){
                                    BugfenderLogger.logRemote("QuestionsFragment","questionResponseModel.getIsCapacityReached() boolean is null")
                                }
                                return@confirmation
                            } else {

                                val denied = result.statusInfo
                                if (denied != null && !TextUtils.isEmpty(denied.label)) {
                                    if (denied.value.equals(fragment.requireActivity().getString(R.string.denied), ignoreCase = true)) {
                                        QuestionsFragment.navigateToDenied(fragment)
                                    } else {
                                        QuestionsFragment.navigateToApproved(fragment)
                                    }
                                }
                                // This branch is also reached when the status is missing or its
                                // label is empty, so such a result neither navigates nor finishes
                                // the activity and leaves the user on the last question.
                                return@confirmation
                            }


                        }
                    }
                }
                // Reached for an unsuccessful response or for a missing body or result; the
                // activity is closed after the error body is handled.
                d0_2.g(response.errorBody(),fragment.context)
                fragment.activity?.finish()
            } catch (throwable: Exception) {

                val context = fragment.requireContext()
                // Show a toast if possible
                if (context != null) {
                    val safeString = fragment.getString(R.string.something_wrong_detail_contact_your_admin)

                    // A failure while showing the toast is caught and logged here, so it cannot
                    // escape the catch block and skip the stack trace logging below.
                    try {
                        if (safeString != null) {
                            Toast.makeText(context, safeString, Toast.LENGTH_LONG).show()
                        }
                    } catch (te: Exception) {
                        val logMsg = StringHelpers.logAndGetMessage("supposedly Toast: ", safeString, "Toaster", te)
                        if (null != logMsg) StringHelpers.appendAndLog(te, StringBuilder("toast exception: "), "Toaster")
                    }
                }

                // If formatting the stack trace throws, an empty string is logged instead.
                val rawStackTrace = try {
                    Log.getStackTraceString(throwable)
                } catch (e: Exception) {
                    ""
                }

                Utilities.logWithTag("submitRegistrationConfirmation-> Exception -> ", rawStackTrace, "QuestionsFragment")
            }
        }

        // Runs after the run block whether it returned early, fell through or caught an exception.
        fragment.loadingDialog?.dismissSafely()

    }


}
