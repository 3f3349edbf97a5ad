/*
 * Declares Retrofit endpoints for listing and searching a customer's users in two API versions,
 * plus fetching the signed-in user's location and MDM configuration. The v1 methods page by a page
 * query parameter and return UserResponse, while the v2 methods page by a starting_after cursor
 * and return UserListResponse. Every method returns an unexecuted Call, and each customer-scoped
 * one puts the customer uuid into the path. The nested enums give sort fields, directions,
 * statuses and error kinds as constants.
 */
package io.alsavel.admin.users.service;

import retrofit2.Call;

import app.directory2.UserListResponse;
import app.directory2.UserResponse;
import app.building.model.LocationEntity;
import app.property.model.PropertyResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserService {
    /**
     * Null optional filters are dropped from the query, and each entry of userGroups becomes its
     * own access_group_uuid parameter, so two groups yield the parameter twice.
     */
    @GET("v2/customer/{customer-id}/user")
    @NotNull
    Call<UserListResponse> getUsersV2(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Query("starting_after") @Nullable String startingAfter,
            @Query("page_size") @NotNull String pageSize,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order,
            @Query("user_status") @Nullable String userStatus,
            @Query("user_name") @Nullable String query,
            @Query("role_uuid") @Nullable String roleUuid,
            @Query("access_group_uuid") @Nullable List<String> userGroups,
            @Query("tenant_uuid") @Nullable String tenantId
    );

    /**
     * Same path as getFilteredUsers, but sends a single q search term instead of separate filters;
     * startingAfter is again sent as page.
     */
    @GET("v1/customer/{customer-id}/user")
    @NotNull
    Call<UserResponse> getUsers(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Query("page") @NotNull String startingAfter,
            @Query("page_size") @NotNull String pageSize,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order,
            @Query("q") @NotNull String query);

    /**
     * Shares the v2 path with getUsersV2 yet sends free text as q, and a null startingAfter leaves
     * the cursor out.
     */
    @GET("v2/customer/{customer-id}/user")
    @NotNull
    Call<UserListResponse> searchUsersV2(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Query("starting_after") @Nullable String startingAfter,
            @Query("page_size") @NotNull String pageSize,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order,
            @Query("q") @NotNull String query
    );


    /**
     * Unlike getUsersV2, this v1 variant can also filter by location_uuid, and it pages by number
     * through the argument named startingAfter.
     */
    @GET("v1/customer/{customer-id}/user")
    @NotNull
    Call<UserResponse> getFilteredUsers(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Query("page") @NotNull String startingAfter,
            @Query("page_size") @NotNull String pageSize,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order,
            @Query("user_status") @Nullable String userStatus,
            @Query("user_name") @Nullable String query,
            @Query("role_uuid") @Nullable String roleUuid,
            @Query("access_group_uuid") @Nullable List<String> userGroups,
            @Query("location_uuid") @Nullable String locationUuid,
            @Query("tenant_uuid") @Nullable String tenantId
    );


    enum Order{
        ASC,DESC;
    }

    enum OrderBy{
        user_name;
    }

    enum UserStatus{
        ACTIVE,CANCELLED;
    }

    /**
     * No method in this interface refers to these constants.
     */
    enum Error{
        NoUser,
        NoResponse,
        NoFilterUser,
        NoInternet;
    }

    /**
     * The signed-in user's location with the given uuid (the main screen's last opened one), as
     * the one entry of the user's locations.
     */
    @GET("v2/user/me/locations")
    @NotNull
    Call<LocationEntity> getLocationDetail(@Header("Authorization") @Nullable String key,
                                           @Query("location_uuid") @Nullable String locationUuid);

    /** The MDM configuration of the signed-in user's property (PropertyResponse.PropertyData). */
    @GET("v1/user/me/mdm_configuration")
    @NotNull
    Call<PropertyResponse> getUserRole(@Header("Authorization") @Nullable String key);
}
