/*
 * Declares Retrofit endpoints that fetch or delete a customer's user and upload or delete that
 * user's avatar, each in a v1 and a v2 path variant. Every call carries the Authorization header
 * and the customer and user IDs in the path. Every response is parsed as UserDetailInfo. Calls are
 * only built here and are sent when the caller executes or enqueues them.
 */
package io.alsavel.admin.userDetail.service;

import app.model.UserDetailInfo;

import retrofit2.http.PUT;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UserDetailService {
    /**
     * Only two error kinds; unlike the other services in this document, there is no NoInternet
     * value.
     */
    enum Error {
        NoCustomerInformation, NoResponse
    }

    @GET("v1/customer/{customer-id}/user/{user-uuid}")
    @NotNull
    Call<UserDetailInfo> getUser(@Header("Authorization") @NotNull String authorization,
                                    @Path("customer-id") @NotNull String customerID,
                                    @Path("user-uuid") @NotNull String userUUID);


    /**
     * Same URL shape as deleteUser, but under v2; the version prefix is the only difference in the
     * request.
     */
    @DELETE("v2/customer/{customer-id}/user/{user-uuid}")
    @NotNull
    Call<UserDetailInfo> deleteUserV2(@Header("Authorization") @NotNull String authorization,
                                       @Path("customer-id") @NotNull String customerID,
                                       @Path("user-uuid") @NotNull String userUUID);


    /**
     * DELETE with no body that targets the v1 avatar resource; deleteAvatarV2 is its v2
     * counterpart.
     */
    @DELETE("v1/customer/{customer-id}/user/{user-uuid}/avatar")
    @NotNull
    Call<UserDetailInfo> deleteAvatar(@Header("Authorization") @NotNull String authorization,
                                         @Path("customer-id") @NotNull String customerID,
                                         @Path("user-uuid") @NotNull String userUUID);

    @DELETE("v1/customer/{customer-id}/user/{user-uuid}")
    @NotNull
    Call<UserDetailInfo> deleteUser(@Header("Authorization") @NotNull String authorization,
                                       @Path("customer-id") @NotNull String customerID,
                                       @Path("user-uuid") @NotNull String userUUID);

    @Multipart
    @PUT("v2/customer/{customer-id}/user/{user-uuid}/avatar")
    @NotNull
    Call<UserDetailInfo> uploadAvatarV2(@Header("Authorization") @NotNull String authorization,
                                         @Path("customer-id") @NotNull String customerID,
                                         @Path("user-uuid") @NotNull String userUUID,
                                           @Part @NotNull MultipartBody.Part avatarPart);

    @DELETE("v2/customer/{customer-id}/user/{user-uuid}/avatar")
    @NotNull
    Call<UserDetailInfo> deleteAvatarV2(@Header("Authorization") @NotNull String authorization,
                                         @Path("customer-id") @NotNull String customerID,
                                         @Path("user-uuid") @NotNull String userUUID);


    @GET("v2/customer/{customer-id}/user/{user-uuid}")
    @NotNull
    Call<UserDetailInfo> getUserV2(@Header("Authorization") @NotNull String authorization,
                                      @Path("customer-id") @NotNull String customerID,
                                      @Path("user-uuid") @NotNull String userUUID);


    /**
     * v1 counterpart of uploadAvatarV2, built the same way from one prepared MultipartBody.Part.
     */
    @Multipart
    @PUT("v1/customer/{customer-id}/user/{user-uuid}/avatar")
    @NotNull
    Call<UserDetailInfo> uploadAvatar(@Header("Authorization") @NotNull String authorization,
                              @Path("customer-id") @NotNull String customerID,
                              @Path("user-uuid") @NotNull String userUUID,
                              @Part @NotNull MultipartBody.Part avatarPart);


}
