/*
 * Declares the Retrofit endpoints behind the visitor address book: a restricted-access check, and
 * a paged, sorted request for address logs filtered by text. The caller supplies the token on
 * every call and executes the returned Call itself. The route segment is a parameter inserted into
 * the path without escaping, so one method can serve more than one listing path under the same
 * customer.
 */
package io.alsavel.admin.visitorManagement.visitorAddressBook.service;

import app.status.model.RestrictedUserStatusResponse;

import app.visitor.model.VisitorAddressBookResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VisitorAddressBookService {

    /**
     * Unlike UpcomingVisitorService, these constants are lowercase, so their name() strings are
     * asc and desc.
     */
    enum SortDirection{
        asc,
        desc
    }

    enum SortBy{
        sign_in_date,
        sign_out_date,
        created_at,
        updated_at
    }
    
    /**
     * Plain failure labels. No method here returns them.
     */
    enum Error{
        NoVisitorAddressLog,
        NoResponse,
        NoFilterAddressLog,
        NoInternet
    }

    /**
     * Builds the same request as UpcomingVisitorService.verifyRestrictedAccessGroups: the customer
     * UUID in the path and the location as a query value.
     */
    @GET("v1/customer/{customer-uuid}/restricted_access_groups/verify/me")
    @NotNull
    Call<RestrictedUserStatusResponse> verifyRestrictedAccessGroups(@Header("Authorization") @Nullable String authorization,
                                                                       @Path("customer-uuid") @NotNull String customerUuid,
                                                                       @Query("location_uuid") @NotNull String locationUuid);

    /**
     * In this signature order comes before orderBy, the reverse of getMiraRex. Both are
     * strings, so swapped arguments still compile. filterBy is passed under "q".
     */
    @GET("v1/customer/{customer-uuid}/{visitor-address-route}")
    @NotNull
    Call<VisitorAddressBookResponse> getVisitorAddressLogs(@Header("Authorization") @Nullable String authorization,
                                                              @Path("customer-uuid") @Nullable String customerUuid,
                                                              @Path(value = "visitor-address-route", encoded = true) @Nullable String visitorAddressRoute,
                                                              @Query("location_uuid") @Nullable String locationUuid,
                                                              @Query("page") @Nullable String page,
                                                              @Query("page_size") @Nullable String pageSize,
                                                              @Query("order") @Nullable String order,
                                                              @Query("order_by") @Nullable String orderBy,
                                                              @Query("q") @Nullable String filterBy);
}
