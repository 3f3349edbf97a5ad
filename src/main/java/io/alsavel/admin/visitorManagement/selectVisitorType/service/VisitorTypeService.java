package io.alsavel.admin.visitorManagement.selectVisitorType.service;

import visitor.type.SelectVisitorTypeResponse;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;

public interface VisitorTypeService {

    enum Order{
        ASC,
        DESC
    }

    /**
     * NAME holds the lowercase key "name", while name() gives "NAME", so use getKey for the
     * lowercase form.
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
        NoVisitorType,
        NoResponse,
        NoInternet
    }

    /**
     * Unlike the tenant select, this has no name argument. Every argument is a non-null string,
     * including page and page_size.
     */
    @f_2("v1/location/{location-uuid}/visitor_type/select")
    @NotNull
    b_2<SelectVisitorTypeResponse> selectVisitorTypes(@i_2("Authorization")@NotNull String token,
                                                          @s_2("location-uuid") @NotNull String locationUUID,
                                                          @t_2("page") @NotNull String page,
                                                          @t_2("page_size")@NotNull String page_size,
                                                          @t_2("order_by")@NotNull String order_by,
                                                          @t_2("order") @NotNull String order);
}
