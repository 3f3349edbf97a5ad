/*
 * Retrofit declarations for the day-selection screen. They fetch the caller's employee
 * registration, confirm a questionnaire by UUID with a POST, and fetch the registration tied to a
 * questionnaire. Each call is authorized by the token in the Authorization header.
 */
package io.alsavel.safeWorkPlace.selectDay.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import org.jetbrains.annotations.NotNull;

import models.ConfirmResponse;
import registration.ApiResponse;
import registration.EmployeeRegistration;

public interface SelectDayService {
    @GET("v1/employee_registrations/me")
    @NotNull
    Call<EmployeeRegistration> getEmployeeRegistration(@Header("Authorization") @NotNull String token);

    /**
     * The confirm call sends no body; only the UUID in the path identifies the questionnaire.
     */
    @POST("v1/registration_questionnaires/{registration-questionnaire-uuid}/confirm/me")
    @NotNull
    Call<ConfirmResponse> confirmQuestionnaire(@Header("Authorization") @NotNull String token, @Path("registration-questionnaire-uuid") @NotNull String registrationUuid);

    @GET("v1/registration_questionnaires/{registration-questionnaire-uuid}/employee_registrations/me")
    @NotNull
    Call<ApiResponse> getQuestionnaireRegistration(@Header("Authorization") @NotNull String token, @Path("registration-questionnaire-uuid") @NotNull String registrationUuid);

    /**
     * Not referenced by any of the calls declared here.
     */
    enum Error {
        NoDays,
        NoResponse,
        NoInternet
    }
}
