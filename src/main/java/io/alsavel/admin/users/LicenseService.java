/*
 * Declares a Retrofit endpoint that asks whether a customer has a license available for a given
 * plan item.
 */
package io.alsavel.admin.users;

import io.alsavel.admin.users.model.LicenseModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LicenseService {

    enum Error {
        NoLocation, NoResponse, NoFilterLocation, NoInternet
    }

    enum PlanItemName {
        USER, HID_MOBILE_KEY
    }

    /**
     * Retrofit fills the customer id into the path and sends planItemName as plan_item_name;
     * nothing is sent until the returned Call is executed or enqueued.
     */
    @GET("v1/customer/{customer-id}/is_license_available")
    Call<LicenseModel> isLicenseAvailable(@Header("Authorization") String auth, @Path("customer-id") String customerId,
                                          @Query("plan_item_name") String planItemName);
}
