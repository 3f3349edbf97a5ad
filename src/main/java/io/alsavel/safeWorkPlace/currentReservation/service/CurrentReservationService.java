package io.alsavel.safeWorkPlace.currentReservation.service;

import answers.QuestionnaireAnswers;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.p_2;
import dx.s_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import registration.ApiResponse;
import registration.EmployeeRegistration;

/**
 * All calls take the token as the "Authorization" value, and the uuid fills the matching path
 * placeholder.
 */
public interface CurrentReservationService {
    @f_2("v1/employee_registrations/me")
    @NotNull
    b_2<EmployeeRegistration> getEmployeeRegistration(@i_2("Authorization") @NotNull String token);

    @p_2("v1/registration_questionnaires/{registration-questionnaire-uuid}/request/me")
    @NotNull
    b_2<ApiResponse> requestQuestionnaire(@i_2("Authorization") @NotNull String token, @s_2("registration-questionnaire-uuid") @NotNull String registrationUuid, @dx.a_2 @NotNull QuestionnaireAnswers bodyAnswers);

    /**
     * checkOut is the only call here whose token may be null.
     */
    @p_2("v1/employee_registrations/{employee_registration_uuid}/check_out/me")
    @NotNull
    b_2<ApiResponse> checkOut(@i_2("Authorization") @Nullable String token, @s_2("employee_registration_uuid") @NotNull String registrationUuid);


    /**
     * Failure kinds for reservation lookups; no value is tied to a particular endpoint here.
     */
    enum Error {
        NoReservation,
        NoResponse,
        NoInternet
    }

}
