/*
 * Declares two Retrofit queries for card data, both returning PinListModel. One filters by
 * customer, user and optional location, and the other pages through the cards of one
 * user-location. Each returns an unexecuted Call.
 */
package io.alsavel.admin.pinList.service;

import app.pins.model.PinListModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PinListService {
    enum Error {
        NoPinList, NoResponse, NoInternet
    }

    /**
     * Retrofit expands the cardStatus list into one card_status parameter per element, so ["A",
     * "B"] becomes card_status=A&card_status=B. A null locationUUID drops location_uuid from the
     * query.
     */
    @GET("v1/customer/{customer-uuid}/card")
    @NotNull
    Call<PinListModel> getCards(@Header("Authorization") @NotNull String authorization,
                                   @Path("customer-uuid") @NotNull String customerUUID,
                                   @Query("card_status") @NotNull List<String> cardStatus,
                                   @Query("card_type") @NotNull String cardType,
                                   @Query("user_uuid") @NotNull String userUUID,
                                   @Query("location_uuid") @Nullable String locationUUID);


    /**
     * page and page_size are sent as strings, so the caller formats the numbers itself.
     * card_status repeats once per list element, as in getCards.
     */
    @GET("v1/user_location/{location-uuid}/card")
    @NotNull
    Call<PinListModel> getUserLocationCards(@Header("Authorization") @NotNull String authorization,
                                               @Path("location-uuid") @Nullable String locationUUID,
                                               @Query("page") @NotNull String page,
                                               @Query("page_size") @NotNull String pageSize,
                                               @Query("card_type") @NotNull String cardType,
                                               @Query("card_status") @NotNull List<String> cardStatus);
}
