package io.alsavel.safeWorkPlace.selectDay.service;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.o_2;
import dx.s_2;

import org.jetbrains.annotations.NotNull;

import questions.ConfirmResponse;
import registration.ApiResponse;
import registration.EmployeeRegistration;

/**
 * Each call takes the token as "Authorization"; the uuid fills the questionnaire placeholder.
 */
public interface SelectDayService {
    @f_2("v1/employee_registrations/me")
    @NotNull
    b_2<EmployeeRegistration> getEmployeeRegistration(@i_2("Authorization") @NotNull String token);

    /**
     * confirmQuestionnaire is the only call here returning ConfirmResponse rather than
     * registration data.
     */
    @o_2("v1/registration_questionnaires/{registration-questionnaire-uuid}/confirm/me")
    @NotNull
    b_2<ConfirmResponse> confirmQuestionnaire(@i_2("Authorization") @NotNull String token, @s_2("registration-questionnaire-uuid") @NotNull String registrationUuid);

    @f_2("v1/registration_questionnaires/{registration-questionnaire-uuid}/employee_registrations/me")
    @NotNull
    b_2<ApiResponse> getQuestionnaireRegistration(@i_2("Authorization") @NotNull String token, @s_2("registration-questionnaire-uuid") @NotNull String registrationUuid);

    /**
     * Failure kinds for day selection; NoDays is specific to this screen.
     */
    enum Error {
        NoDays,
        NoResponse,
        NoInternet
    }
}
