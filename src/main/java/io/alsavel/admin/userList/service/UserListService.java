package io.alsavel.admin.userList.service;

import bx.b_2;

import app.directory2.UserResponse;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The customer segment is spelled customer-id here but customer-uuid in UserGroupService.
 */
public interface UserListService {

    /**
     * startingAfter is sent under the name page, not starting_after. locationUuid is the only
     * optional filter.
     */
    @f_2("v1/customer/{customer-id}/user")
    @NotNull
    b_2<UserResponse> getUserList(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @t_2("page") @NotNull String startingAfter,
            @t_2("page_size") @NotNull String pageSize,
            @t_2("order_by") @NotNull String orderBy,
            @t_2("order") @NotNull String order,
            @t_2("user_status") @NotNull String userStatus,
            @t_2("location_uuid") @Nullable String locationUuid);

     /**
      * The constant is spelled in lower case, and renaming it changes its name() string.
      */
     enum OrderBy{
        user_name;
    }

    enum Order{
        ASC,DESC;
    }
}
