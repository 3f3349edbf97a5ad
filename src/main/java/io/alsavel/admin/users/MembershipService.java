package io.alsavel.admin.users;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import customer.features.CustomerFeaturesResponse;

import io.alsavel.admin.users.model.LicenseModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * License and feature lookups for a customer.
 */
public interface MembershipService {

    /**
     * Both customerId and planItemName are nullable.
     */
    @f_2("v1/customer/{customer-id}/is_license_available")
    @NotNull
    b_2<LicenseModel> checkLicenseAvailable(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @Nullable String customerId,
            @t_2("plan_item_name") @Nullable String planItemName);

    /**
     * Every argument is nullable here, including the Authorization header.
     */
    @f_2("v1/customer/{customer-uuid}/feature")
    @NotNull
    b_2<CustomerFeaturesResponse> getFeatures(
            @i_2("Authorization") @Nullable String key,
            @s_2("customer-uuid") @Nullable String customerId);



    enum Error{
        NoLocation,
        NoResponse,
        NoFilterLocation,
        NoInternet
    }

    /**
     * Plan item kinds a license check can ask about.
     */
    enum PlanItemName{
        USER,HID_MOBILE_KEY,HID_WALLET_KEY;

    }
}
