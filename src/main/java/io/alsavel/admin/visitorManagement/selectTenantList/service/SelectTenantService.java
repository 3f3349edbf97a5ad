package io.alsavel.admin.visitorManagement.selectTenantList.service;

import app.visitor.multiday.SelectTenantListResponse;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectTenantService {

    enum Order{
        ASC,
        DESC
    }

    /**
     * NAME holds the lowercase key "name", while the constant itself is uppercase, so use getKey
     * wherever the lowercase form is needed.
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

    enum Error{
        NoTenantList,
        NoResponse,
        NoInternet
    }

    /**
     * Only name is marked nullable. page and page_size are strings, so a caller converts numbers
     * first, for example 1 and 20 become "1" and "20".
     */
    @f_2("v1/location/{location-uuid}/tenant/select")
    @NotNull
    b_2<SelectTenantListResponse> selectTenants(@i_2("Authorization")@NotNull String token,
                                                    @s_2("location-uuid") @NotNull String locationUUID,
                                                    @t_2("name")@Nullable String name,
                                                    @t_2("page") @NotNull String page,
                                                    @t_2("page_size")@NotNull String page_size,
                                                    @t_2("order_by")@NotNull String order_by,
                                                    @t_2("order") @NotNull String order);
}
