/*
 * Declares Retrofit HTTP endpoints for creating and editing a customer's users and for listing its
 * departments. Each method only builds a Call, and nothing is sent until the caller runs execute
 * or enqueue on it. The caller supplies the full Authorization header value on every call. The
 * nested Order and Error enums hold fixed sets of constants beside these calls.
 */
package io.alsavel.admin.addUser.service;

import app.directory.AddUserRequest;
import app.directory.AddUserRequestUserGroup;
import app.directory.DepartmentListModel;
import app.directory.EditUserRequest;
import app.model.UserDetailInfo;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;

public interface AddUserService {

    enum Order{
        ASC,DESC
    }
    enum Error{
        NoAccessGroupData,NoResponse,NoInternet
    }

    /**
     * Fills the location-uuid segment from locationUUID, and Retrofit URL-encodes path values by
     * default.
     */
    @POST("v1/customer/{location-uuid}/user")
    @NotNull
    Call<UserDetailInfo> addUser(
            @Header("Authorization") @NotNull String accessToken,
            @Path("location-uuid") @NotNull String locationUUID,
            @Body @NotNull AddUserRequest addUserRequest
    );

    @GET("v1/customer/{customer-uuid}/department")
    @NotNull
    Call<DepartmentListModel> getDepartments(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-uuid") @NotNull String customerUUID,
            @Query("department") @NotNull String department
    );

    /**
     * Differs from updateUserV1 only in the v2 prefix, and both send an EditUserRequest and get
     * back a UserDetailInfo.
     */
    @PUT("v2/customer/{customer-uuid}/user/{user-UUID}")
    @NotNull
    Call<UserDetailInfo> updateUserV2(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-uuid") @NotNull String customerUUID,
            @Path("user-UUID") @NotNull String userId,
            @Body @NotNull EditUserRequest editUserRequest
    );

    @PUT("v1/customer/{customer-uuid}/user/{user-UUID}")
    @NotNull
    Call<UserDetailInfo> updateUserV1(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-uuid") @NotNull String customerUUID,
            @Path("user-UUID") @NotNull String userId,
            @Body @NotNull EditUserRequest editUserRequest
    );

    @POST("v2/customer/{customer_uuid}/user")
    @NotNull
    Call<UserDetailInfo> addUserV2(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer_uuid") @NotNull String customerUUID,
            @Body @NotNull AddUserRequestUserGroup addUserRequestGroup
    );
}
