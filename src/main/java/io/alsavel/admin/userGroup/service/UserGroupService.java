/*
 * Declares the Retrofit endpoints for a customer's user groups: a paged name search over all
 * groups, assigning groups to one user by POSTing a request body, and listing the groups a given
 * user has or lacks. Each method returns an unexecuted Call, so nothing is sent until the caller
 * executes or enqueues it. Every request carries the Authorization header from the key argument
 * and puts the customer uuid into the path.
 */
package io.alsavel.admin.userGroup.service;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.error.StatusResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import usergroup.AddUserGroupsRequest;
import usergroup.AllUserGroupsResponse;
import app.usergroup.model.GroupItem;

public interface UserGroupService {

    /**
     * This search pages by page number, with page and page size passed as strings, unlike the
     * cursor-paged per-user lists below.
     */
    @GET("v1/customer/{customer-uuid}/user_group/search")
    @NotNull
    Call<AllUserGroupsResponse> searchUserGroups(
            @Header("Authorization") @NotNull String key,
            @Path("customer-uuid") @NotNull String customerUuid,
            @Query("name") @NotNull String query,
            @Query("page") @NotNull String page,
            @Query("page_size") @NotNull String pageSize);


    @POST("v1/customer/{customer-uuid}/user/{user-uuid}/user_group")
    @NotNull
    Call<StatusResponse> addUserGroupsToUser(
            @Header("Authorization") @NotNull String key,
            @Path("customer-uuid") @NotNull String customerUuid,
            @Path("user-uuid") @NotNull String userUuid,
            @Body @NotNull AddUserGroupsRequest request);

    /**
     * The per-user lists page by cursor; starting_after may be null, and Retrofit then leaves that
     * parameter out of the URL entirely.
     */
    @GET("v1/customer/{customer-uuid}/user/{user-uuid}/user_group/unassigned")
    @NotNull
    Call<GroupItem> getUnassignedUserGroups(
            @Header("Authorization") @NotNull String key,
            @Path("customer-uuid") @NotNull String customerUuid,
            @Path("user-uuid") @NotNull String userUuid,
            @Query("name") @NotNull String name,
            @Query("starting_after") @Nullable String startingAfter,
            @Query("page_size") @NotNull String pageSize);

    @GET("v1/customer/{customer-uuid}/user/{user-uuid}/user_group/assigned")
    @NotNull
    Call<GroupItem> getAssignedUserGroups(
            @Header("Authorization") @NotNull String key,
            @Path("customer-uuid") @NotNull String customerUuid,
            @Path("user-uuid") @NotNull String userUuid,
            @Query("name") @NotNull String name,
            @Query("starting_after") @Nullable String startingAfter,
            @Query("page_size") @NotNull String pageSize);



   /**
    * No method in this interface refers to these constants.
    */
   enum Error{
        NoUserGroup,
        NoResponse,
        NoInternet
    }
}
