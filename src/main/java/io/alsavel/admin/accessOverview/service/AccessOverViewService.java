/*
 * Retrofit interface for a user's location list and for changing that user's card access. Each
 * method returns an unstarted Call that carries the Authorization header and puts the customer and
 * user UUIDs into the path.
 */
package io.alsavel.admin.accessOverview.service;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import app.location.model.CardAccessActionRequest;
import app.location.model.UpdateLocationAccessResponse;
import app.location.model.UserLocationListResponse;

import org.jetbrains.annotations.NotNull;

public interface AccessOverViewService {

    /**
     * Retrofit rejects a null path value with IllegalArgumentException when the request is built,
     * so both UUIDs must be set.
     */
    @NotNull
    @GET("v2/customer/{customer-uuid}/user/{user-uuid}/locations")
    Call<UserLocationListResponse> getUserLocations(@NotNull @Header("Authorization") String authorization, @NotNull @Path("customer-uuid") String customerUuid, @NotNull @Path("user-uuid") String userUuid);

    @NotNull
    @PUT("v1/customer/{customer-uuid}/user/{user-uuid}/card_access")
    Call<UpdateLocationAccessResponse> updateCardAccess(@NotNull @Header("Authorization") String authorization, @NotNull @Path("customer-uuid") String customer, @NotNull @Path("user-uuid") String userUuid, @NotNull @Body CardAccessActionRequest cardAccessActionRequest);

    /**
     * Failure kinds for this feature: no overview data, no server response, no network.
     */
    public static enum Error {
        NoAccessOverview,
        NoResponse,
        NoInternet
    }
}
