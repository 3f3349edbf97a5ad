/*
 * Declares two Retrofit calls that act on one user-location: deleting it, and cancelling the
 * request keyed by its UUID. Both are answered with UserDetailInfo.
 */
package io.alsavel.admin.locationList.service;

import app.model.UserDetailInfo;

import retrofit2.http.PUT;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface LocationListService {
    enum Error {
        NoLocation,
        NoFilteredLocation,
        NoBuildingAccess,
        NoResponse,
        NoInternet
    }



    /**
     * DELETE with no body; only the Authorization header and the user-location UUID shape the
     * request.
     */
    @DELETE("v1/user_location/{user_location-id}/")
    @NotNull
    Call<UserDetailInfo> deleteUserLocation(@Header("Authorization") @NotNull String authorization,
                                                     @Path("user_location-id") @NotNull String userLocationUUID);


    /**
     * A PUT with no body; the action is carried entirely by the cancel path segment.
     */
    @PUT("v1/request/{user_location_uuid}/cancel")
    @NotNull
    Call<UserDetailInfo> cancelRequest(@Header("Authorization") @NotNull String authorization,
                                           @Path("user_location_uuid") @NotNull String userLocationUUID);
}
