/*
 * Retrofit declaration for the location-selection screen: it fetches the caller's own employee
 * registration, with the token as the Authorization header, and declares this screen's own error
 * kinds.
 */
package io.alsavel.safeWorkPlace.selectLocation.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import org.jetbrains.annotations.NotNull;

import registration.EmployeeRegistration;

public interface SelectLocationService {

    @GET("v1/employee_registrations/me")
    @NotNull
    Call<EmployeeRegistration> getEmployeeRegistration(@Header("Authorization") @NotNull String token);


    enum Error {
        NoLocation,
        NoResponse,
        NoFilterLocation,
        NoInternet
    }

}
