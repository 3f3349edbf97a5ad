package io.alsavel.admin.users.service;

import bx.b_2;

import app.directory2.UserListResponse;
import app.directory2.UserResponse;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The v1 and v2 user lists share the path suffix but page differently. v1 sends page, and v2 sends
 * a nullable starting_after cursor.
 */
public interface UserService {
    /**
     * Same path as searchUsersV2. This one filters by separate named fields instead of q.
     */
    @f_2("v2/customer/{customer-id}/user")
    @NotNull
    b_2<UserListResponse> getUsersV2(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @t_2("starting_after") @Nullable String startingAfter,
            @t_2("page_size") @NotNull String pageSize,
            @t_2("order_by") @NotNull String orderBy,
            @t_2("order") @NotNull String order,
            @t_2("user_status") @Nullable String userStatus,
            @t_2("user_name") @Nullable String query,
            @t_2("role_uuid") @Nullable String roleUuid,
            @t_2("access_group_uuid") @Nullable List<String> userGroups,
            @t_2("tenant_uuid") @Nullable String tenantId
    );

    /**
     * Same path as UserListService.getUserList. Here startingAfter is also sent as page, and the
     * free-text filter goes as q.
     */
    @f_2("v1/customer/{customer-id}/user")
    @NotNull
    b_2<UserResponse> getUsers(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @t_2("page") @NotNull String startingAfter,
            @t_2("page_size") @NotNull String pageSize,
            @t_2("order_by") @NotNull String orderBy,
            @t_2("order") @NotNull String order,
            @t_2("q") @NotNull String query);

    /**
     * Shares its path with getUsersV2 and takes the free-text q in place of the field filters.
     */
    @f_2("v2/customer/{customer-id}/user")
    @NotNull
    b_2<UserListResponse> searchUsersV2(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @t_2("starting_after") @Nullable String startingAfter,
            @t_2("page_size") @NotNull String pageSize,
            @t_2("order_by") @NotNull String orderBy,
            @t_2("order") @NotNull String order,
            @t_2("q") @NotNull String query
    );


    /**
     * The v1 counterpart of getUsersV2. It adds location_uuid, and every filter after order may be
     * null.
     */
    @f_2("v1/customer/{customer-id}/user")
    @NotNull
    b_2<UserResponse> getFilteredUsers(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @t_2("page") @NotNull String startingAfter,
            @t_2("page_size") @NotNull String pageSize,
            @t_2("order_by") @NotNull String orderBy,
            @t_2("order") @NotNull String order,
            @t_2("user_status") @Nullable String userStatus,
            @t_2("user_name") @Nullable String query,
            @t_2("role_uuid") @Nullable String roleUuid,
            @t_2("access_group_uuid") @Nullable List<String> userGroups,
            @t_2("location_uuid") @Nullable String locationUuid,
            @t_2("tenant_uuid") @Nullable String tenantId
    );


    enum Order{
        ASC,DESC;
    }

    enum OrderBy{
        user_name;
    }

    /**
     * Only two statuses here, unlike the four in UserStatusEnum.
     */
    enum UserStatus{
        ACTIVE,CANCELLED;
    }

    enum Error{
        NoUser,
        NoResponse,
        NoFilterUser,
        NoInternet;
    }
}
