/*
 * Declares Retrofit endpoints for listing a location's tenants and a customer's access groups.
 * Each method only builds a Call, and nothing is sent until the caller executes or enqueues it.
 * The Authorization header value is passed through exactly as given.
 */
package io.alsavel.admin.filter.service;

import app.model2.AccessGroupModel;
import app.building.TenantListResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FilterService {
    enum Error {
        NoUser,
        NoResponse,
        NoInternet
    }

    /**
     * Both methods take order as a plain String, so this enum is not bound to any request
     * parameter here.
     */
    enum Order{
        ASC, DESC
    }

    @GET("v1/location/{location-uuid}/tenant")
    @NotNull
    Call<TenantListResponse> getLocationTenants(@Header("Authorization") @NotNull String authorization,
                                               @Path("location-uuid") @NotNull String locationUUID);

    @GET("v1/customer/{customer-uuid}/access_group")
    @NotNull
    Call<AccessGroupModel> getAccessGroups(@Header("Authorization") @NotNull String authorization,
                                          @Path("customer-uuid") @NotNull String customerUUID,
                                          @Query("location_uuid") @NotNull String locationUUID,
                                          @Query("order_by") @NotNull String orderBy,
                                          @Query("order") @NotNull String order);

}
