package io.alsavel.admin.visitorManagement.visitorAddressBook.service;

import app.status.model.RestrictedUserStatusResponse;

import app.visitor.model.VisitorAddressBookResponse;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VisitorAddressBookService {

    /**
     * These constants are lowercase, so name() gives "asc" and "desc", unlike the uppercase ASC
     * and DESC in UpcomingVisitorService.
     */
    enum SortDirection{
        asc,
        desc
    }

    /**
     * Unlike UpcomingVisitorService.SortBy, there is no expected_at or Name here.
     */
    enum SortBy{
        sign_in_date,
        sign_out_date,
        created_at,
        updated_at
    }
    
    enum Error{
        NoVisitorAddressLog,
        NoResponse,
        NoFilterAddressLog,
        NoInternet
    }

    @f_2("v1/customer/{customer-uuid}/restricted_access_groups/verify/me")
    @NotNull
    b_2<RestrictedUserStatusResponse> verifyRestrictedAccessGroups(@i_2("Authorization") @Nullable String authorization,
                                                                       @s_2("customer-uuid") @NotNull String customerUuid,
                                                                       @t_2("location_uuid") @NotNull String locationUuid);

    /**
     * In this signature order comes before orderBy, the reverse of getMiraRex. Both are
     * strings, so swapped arguments still compile. filterBy is passed under "q".
     */
    @f_2("v1/customer/{customer-uuid}/{visitor-address-route}")
    @NotNull
    b_2<VisitorAddressBookResponse> getVisitorAddressLogs(@i_2("Authorization") @Nullable String authorization,
                                                              @s_2("customer-uuid") @Nullable String customerUuid,
                                                              @s_2(value = "visitor-address-route", encoded = true) @Nullable String visitorAddressRoute,
                                                              @t_2("location_uuid") @Nullable String locationUuid,
                                                              @t_2("page") @Nullable String page,
                                                              @t_2("page_size") @Nullable String pageSize,
                                                              @t_2("order") @Nullable String order,
                                                              @t_2("order_by") @Nullable String orderBy,
                                                              @t_2("q") @Nullable String filterBy);
}
