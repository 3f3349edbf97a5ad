package io.alsavel.safeWorkPlace.selectLocation.service;

import bx.b_2;

import dx.f_2;
import dx.i_2;

import org.jetbrains.annotations.NotNull;

import registration.EmployeeRegistration;

/**
 * Only reads the current employee registration.
 */
public interface SelectLocationService {

    @f_2("v1/employee_registrations/me")
    @NotNull
    b_2<EmployeeRegistration> getEmployeeRegistration(@i_2("Authorization") @NotNull String token);


    /**
     * NoFilterLocation is the one kind specific to this screen.
     */
    enum Error {
        NoLocation,
        NoResponse,
        NoFilterLocation,
        NoInternet
    }

}
