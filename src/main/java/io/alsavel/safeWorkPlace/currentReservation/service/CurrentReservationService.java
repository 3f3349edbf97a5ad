/*
 * Retrofit declarations for the current reservation screen. They fetch the caller's own employee
 * registration, request access to a questionnaire with a RequestAccessModel body, and check out of
 * a registration. Each call passes the token as the Authorization header.
 */
package io.alsavel.safeWorkPlace.currentReservation.service;

import requestaccess.RequestAccessModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import registration.ApiResponse;
import registration.EmployeeRegistration;

public interface CurrentReservationService {
    @GET("v1/employee_registrations/me")
    @NotNull
    Call<EmployeeRegistration> getEmployeeRegistration(@Header("Authorization") @NotNull String token);

    @PUT("v1/registration_questionnaires/{registration-questionnaire-uuid}/request/me")
    @NotNull
    Call<ApiResponse> requestQuestionnaire(@Header("Authorization") @NotNull String token, @Path("registration-questionnaire-uuid") @NotNull String registrationUuid, @retrofit2.http.Body @NotNull RequestAccessModel bodyAnswers);

    /**
     * Unlike the other two calls, this one marks the token as nullable.
     */
    @PUT("v1/employee_registrations/{employee_registration_uuid}/check_out/me")
    @NotNull
    Call<ApiResponse> checkOut(@Header("Authorization") @Nullable String token, @Path("employee_registration_uuid") @NotNull String registrationUuid);


    /**
     * Three failure kinds declared next to the calls; nothing in this interface uses them.
     */
    enum Error {
        NoReservation,
        NoResponse,
        NoInternet
    }

}
