/*
 * Declares one Retrofit endpoint that fetches a customer's users a page at a time, sorted and
 * filtered by status and optionally by location, plus enums for the sort field and direction. The
 * returned Call does nothing until the caller executes or enqueues it.
 */
package io.alsavel.admin.userList.service;

import retrofit2.Call;

import app.directory2.UserResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserListService {

    /**
     * The argument named startingAfter is sent as the page query parameter, and a null
     * locationUuid is dropped from the URL.
     */
    @GET("v1/customer/{customer-id}/user")
    @NotNull
    Call<UserResponse> getUserList(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Query("page") @NotNull String startingAfter,
            @Query("page_size") @NotNull String pageSize,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order,
            @Query("user_status") @NotNull String userStatus,
            @Query("location_uuid") @Nullable String locationUuid);

     enum OrderBy{
        user_name;
    }

    enum Order{
        ASC,DESC;
    }
}
