package io.alsavel.admin.userGroup.service;

import bx.b_2;

import dx.a_2;
import dx.f_2;
import dx.i_2;
import dx.o_2;
import dx.s_2;
import dx.t_2;

import app.error.StatusResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import usergroup.AddUserGroupsRequest;
import usergroup.AllUserGroupsResponse;
import usergroup.GroupItem;

/**
 * Declarations for the user-group calls. The customer segment is spelled customer-uuid here, so
 * each parameter annotation must follow that spelling.
 */
public interface UserGroupService {

    /**
     * Paging here is by page number passed as a string. The assigned and unassigned calls below
     * page with a starting_after cursor instead.
     */
    @f_2("v1/customer/{customer-uuid}/user_group/search")
    @NotNull
    b_2<AllUserGroupsResponse> searchUserGroups(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-uuid") @NotNull String customerUuid,
            @t_2("name") @NotNull String query,
            @t_2("page") @NotNull String page,
            @t_2("page_size") @NotNull String pageSize);


    /**
     * The request body carries the groups to add. The response is a StatusResponse, not the
     * updated group list.
     */
    @o_2("v1/customer/{customer-uuid}/user/{user-uuid}/user_group")
    @NotNull
    b_2<StatusResponse> addUserGroupsToUser(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-uuid") @NotNull String customerUuid,
            @s_2("user-uuid") @NotNull String userUuid,
            @a_2 @NotNull AddUserGroupsRequest request);

    /**
     * startingAfter is the only nullable query value here, so a first-page call can leave it null.
     * name and pageSize are still required.
     */
    @f_2("v1/customer/{customer-uuid}/user/{user-uuid}/user_group/unassigned")
    @NotNull
    b_2<GroupItem> getUnassignedUserGroups(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-uuid") @NotNull String customerUuid,
            @s_2("user-uuid") @NotNull String userUuid,
            @t_2("name") @NotNull String name,
            @t_2("starting_after") @Nullable String startingAfter,
            @t_2("page_size") @NotNull String pageSize);

    /**
     * Same query parameters as the unassigned call. Only the last path segment differs.
     */
    @f_2("v1/customer/{customer-uuid}/user/{user-uuid}/user_group/assigned")
    @NotNull
    b_2<GroupItem> getAssignedUserGroups(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-uuid") @NotNull String customerUuid,
            @s_2("user-uuid") @NotNull String userUuid,
            @t_2("name") @NotNull String name,
            @t_2("starting_after") @Nullable String startingAfter,
            @t_2("page_size") @NotNull String pageSize);



   /**
    * Failure kinds for group lookups. NoUserGroup is separate from NoResponse and NoInternet.
    */
   enum Error{
        NoUserGroup,
        NoResponse,
        NoInternet
    }
}
