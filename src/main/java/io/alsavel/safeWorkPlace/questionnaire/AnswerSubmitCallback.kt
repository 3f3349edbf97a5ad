/*
 * Handles the server's reply to one submitted answer and decides where the questionnaire goes
 * next. A failure or a detached fragment only dismisses the loading dialog that the fragment
 * showed before enqueuing. A successful result is checked in a fixed order: first capacity
 * reached, then a labelled status that picks the denied or approved screen, and otherwise either
 * the next pager page or, on the last question, a registration confirmation handled by
 * ConfirmationCallback. An unsuccessful response or a missing body or result falls through to the
 * error-body handling at the end.
 */
package io.alsavel.safeWorkPlace.questionnaire

import android.text.TextUtils

import com.google.android.gms.measurement.internal.d0_2

import io.alsavel.R

import app.prefs.CryptoPreferenceManager
import app.keychain2.ApiClient
import models.ConfirmResponse
import retrofit2.Call as ApiCall
import retrofit2.Callback

import retrofit2.Response

class AnswerSubmitCallback(val fragment: QuestionsFragment): Callback<ConfirmResponse> {

    override fun onFailure(call: ApiCall<ConfirmResponse>, t: Throwable) {
        d0_2.h(fragment.context,t)
        fragment.loadingDialog?.dismissSafely()
    }

    override fun onResponse(
        call: ApiCall<ConfirmResponse>,
        response: Response<ConfirmResponse>
    ) {

        if(fragment.activity == null){
            fragment.loadingDialog?.dismissSafely()
            return
        }

        fragment.loadingDialog?.dismissSafely()

        if (response.isSuccessful) {
            response.body()?.let { model ->
                model.result?.let { result ->

                    if (result.isCapacityReached != null && result.isCapacityReached==true) {
                        QuestionsFragment.navigateToCapacityReached(fragment)
                        return
                    } else {
                        // Only a status with a non-empty label decides the outcome. Its value,
                        // compared case-insensitively with the denied string, picks the denied
                        // screen, and any other value picks approved; without a label the
                        // questions continue.
                        val denied = result.statusInfo
                        if (denied != null && !TextUtils.isEmpty(denied.label)) {
                            if (denied.value.equals(fragment.requireActivity().getString(R.string.denied), ignoreCase = true)) {
                                QuestionsFragment.navigateToDenied(fragment)
                                return
                            } else {
                                QuestionsFragment.navigateToApproved(fragment)
                                return
                            }
                        }
                    }
                    // With 3 questions and currentPosition 2, 2 >= 2, so confirmation is
                    // requested; at position 1 the pager moves to page 2 instead. The dialog is
                    // shown again because it was dismissed above.
                    if (fragment.currentPosition>= fragment.questions.size - 1) {
                        fragment.loadingDialog?.showSafely()
                        val api = ApiClient.questionApi()
                        api.confirmRegistration(CryptoPreferenceManager.sharedPreferences.getString("user_token", null),fragment.questionsUuid).enqueue(ConfirmationCallback(fragment))
                    } else {
                        (fragment.pager as QuestionnaireFragment).apply {
                            val nextPosition = fragment.currentPosition +1
                            currentPage = nextPosition
                            viewPager.setCurrentItem(nextPosition)
                        }

                    }
                    // Returning here keeps a handled success from also reaching the error-body
                    // handling below.
                    return
                }
            }
        }
        d0_2.g(response.errorBody(),fragment.context)
    }

}
