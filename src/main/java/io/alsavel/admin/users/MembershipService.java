/*
 * Declares Retrofit calls that ask whether a customer has a licence available for a given plan
 * item and that fetch the customer's features, plus enums for plan item names and failure kinds.
 * Each method returns a Call that sends nothing until it is executed or enqueued.
 */
package io.alsavel.admin.users;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import customer.features.CustomerFeaturesResponse;

import io.alsavel.admin.users.model.LicenseModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MembershipService {

    @GET("v1/customer/{customer-id}/is_license_available")
    @NotNull
    Call<LicenseModel> checkLicenseAvailable(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @Nullable String customerId,
            @Query("plan_item_name") @Nullable String planItemName);

    @GET("v1/customer/{customer-uuid}/feature")
    @NotNull
    Call<CustomerFeaturesResponse> getFeatures(
            @Header("Authorization") @Nullable String key,
            @Path("customer-uuid") @Nullable String customerId);



    enum Error{
        NoLocation,
        NoResponse,
        NoFilterLocation,
        NoInternet
    }

    /**
     * checkLicenseAvailable takes the plan item as a plain String, so these constants are not tied
     * to it by type.
     */
    enum PlanItemName{
        USER,HID_MOBILE_KEY,HID_WALLET_KEY;

    }
}
