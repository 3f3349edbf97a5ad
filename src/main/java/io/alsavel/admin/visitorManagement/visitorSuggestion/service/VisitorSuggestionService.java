/*
 * Declares two Retrofit searches over visitors that return the same address-book response type.
 * One searches all visitors of a customer and the other uses the visitors/me/search path. Both
 * send the text filter as q along with location and paging values, and Retrofit leaves out any
 * query value that is null.
 */
package io.alsavel.admin.visitorManagement.visitorSuggestion.service;

import app.visitor.model.VisitorAddressBookResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VisitorSuggestionService {

    /**
     * Plain failure labels shared by both searches. No method here returns them.
     */
    enum Error{
        NoVisitorAddressLog,
        NoResponse,
        NoInternet
    }

    /**
     * There is no order parameter, only order_by, so this request carries no sort direction.
     */
    @GET("v1/customer/{customer-uuid}/visitors/search")
    @NotNull
    Call<VisitorAddressBookResponse> searchVisitors(@Header("Authorization") @Nullable String authorization,
                                                       @Path("customer-uuid") @Nullable String customerUuid,
                                                       @Query("location_uuid") @Nullable String locationUuid,
                                                       @Query("page") @Nullable String page,
                                                       @Query("page_size") @Nullable String pageSize,
                                                       @Query("order_by") @Nullable String orderBy,
                                                       @Query("q") @Nullable String filterBy);

    /**
     * Adds an order parameter before order_by. Both are Strings, so passing them in swapped order
     * still compiles.
     */
    @GET("v1/customer/{customer-uuid}/visitors/me/search")
    @NotNull
    Call<VisitorAddressBookResponse> searchMyVisitors(@Header("Authorization") @Nullable String authorization,
                                                       @Path("customer-uuid") @Nullable String customerUuid,
                                                       @Query("location_uuid") @Nullable String locationUuid,
                                                       @Query("page") @Nullable String page,
                                                       @Query("page_size") @Nullable String pageSize,
                                                       @Query("order") @Nullable String order,
                                                       @Query("order_by") @Nullable String orderBy,
                                                       @Query("q") @Nullable String filterBy);
}
