/*
 * Declares one Retrofit GET that returns a page of a customer's badge types, filtered and sorted
 * through query parameters.
 */
package io.alsavel.admin.card.badgeList.service;

import app.badge.model.BadgeTypeListResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BadgeListService {

    /**
     * The order query below takes a plain String, not this enum.
     */
    public enum Order {
        ASC,
        DESC
    }

    public enum Error {
        NoBadgeList,
        NoResponse,
        NoInternet
    }

    /**
     * page and page_size are sent as strings, so the caller formats the numbers. A null
     * badgeTypeName leaves badge_type_name out of the URL.
     */
    @NotNull
    @GET("v1/customer/{customer-uuid}/badge_type/select")
    public abstract Call<BadgeTypeListResponse> selectBadgeTypes(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Query("page") @NotNull String page, @Query("page_size") @NotNull String pageSize, @Query("badge_type_name") @Nullable String badgeTypeName, @Query("order_by") @NotNull String orderBy, @Query("order") @NotNull String order);
}
