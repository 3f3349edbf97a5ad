package io.alsavel.core.widget.searchView.service;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import search.model.HostListResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AlsavelSearchService {
    @f_2("v1/customer/{customer-id}/location/{location_uuid}/user/select")
    @NotNull
    b_2<HostListResponse> searchUsers(
            @i_2("Authorization") @NotNull String accessToken,
            @s_2("customer-id") @NotNull String customerId,
            @s_2("location_uuid") @Nullable String locationUuid,
            @t_2("tenant_uuid") @Nullable String tenantUuid,
            @t_2("page") @NotNull String page,
            @t_2("page_size") @NotNull String perPage,
            @t_2("order_by") @NotNull String orderBy,
            @t_2("order") @NotNull String order,
            @t_2("name") @Nullable String searchName
    );

    /**
     * getKey gives the lowercase value; the constant name itself is uppercase.
     */
    enum OrderBy{
        NAME("name");

        @NotNull
        private final String key;

        OrderBy(String key) {
            this.key = key;
        }

        @NotNull
        public final String getKey() {
            return key;
        }
    }

    enum Order{
        ASC,
        DESC
    }

    enum UserStatus{
        ACTIVE,
        CANCELLED
    }
    enum Error{
        NoHostList, NoResponse, NoInternet
    }
}
