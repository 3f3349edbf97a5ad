package io.alsavel.admin.visitorManagement.visitorSuggestion.service;

import app.visitor.model.VisitorAddressBookResponse;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VisitorSuggestionService {

    enum Error{
        NoVisitorAddressLog,
        NoResponse,
        NoInternet
    }

    /**
     * This takes no order argument. searchMyVisitors below does.
     */
    @f_2("v1/customer/{customer-uuid}/visitors/search")
    @NotNull
    b_2<VisitorAddressBookResponse> searchVisitors(@i_2("Authorization") @Nullable String authorization,
                                                       @s_2("customer-uuid") @Nullable String customerUuid,
                                                       @t_2("location_uuid") @Nullable String locationUuid,
                                                       @t_2("page") @Nullable String page,
                                                       @t_2("page_size") @Nullable String pageSize,
                                                       @t_2("order_by") @Nullable String orderBy,
                                                       @t_2("q") @Nullable String filterBy);

    /**
     * Order comes before orderBy here, and both are strings, so swapping them compiles without
     * complaint. filterBy is passed under "q".
     */
    @f_2("v1/customer/{customer-uuid}/visitors/me/search")
    @NotNull
    b_2<VisitorAddressBookResponse> searchMyVisitors(@i_2("Authorization") @Nullable String authorization,
                                                       @s_2("customer-uuid") @Nullable String customerUuid,
                                                       @t_2("location_uuid") @Nullable String locationUuid,
                                                       @t_2("page") @Nullable String page,
                                                       @t_2("page_size") @Nullable String pageSize,
                                                       @t_2("order") @Nullable String order,
                                                       @t_2("order_by") @Nullable String orderBy,
                                                       @t_2("q") @Nullable String filterBy);
}
