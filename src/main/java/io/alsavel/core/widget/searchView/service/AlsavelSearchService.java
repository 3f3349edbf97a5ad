/*
 * Declares a Retrofit endpoint that fetches a page of users for a customer and location. It sends
 * an authorization header plus paging, sort and an optional name filter as query values. The
 * nested enums supply values to pass in, and OrderBy carries the string key used for sorting.
 */
package io.alsavel.core.widget.searchView.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import search.model.HostListResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AlsavelSearchService {
    /**
     * Page and page size go out as strings. Retrofit leaves out query parameters whose value is
     * null, so a null name or tenant sends no filter.
     */
    @GET("v1/customer/{customer-id}/location/{location_uuid}/user/select")
    @NotNull
    Call<HostListResponse> searchUsers(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-id") @NotNull String customerId,
            @Path("location_uuid") @Nullable String locationUuid,
            @Query("tenant_uuid") @Nullable String tenantUuid,
            @Query("page") @NotNull String page,
            @Query("page_size") @NotNull String perPage,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order,
            @Query("name") @Nullable String searchName
    );

    enum OrderBy{
        NAME("name");

        @NotNull
        private final String key;

        /**
         * The key, such as "name", is the text meant for the order_by query value.
         */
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
