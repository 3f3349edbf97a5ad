/*
 * Declares one Retrofit GET that searches a customer's roles page by page, sorted and optionally
 * filtered by name.
 */
package io.alsavel.admin.customRole.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.rolepolicy.NorriRoResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NorriRoService {

    public enum Order {
        ASC,
        DESC
    }

    public enum Error {
        NoNorriRoList,
        NoResponse,
        NoInternet
    }

    /**
     * page and page_size are sent as strings, and a null name leaves the name query parameter out.
     */
    @NotNull
    @GET("v1/customer/{customer-uuid}/role/search")
    Call<NorriRoResponse> searchCustomRoles(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Query("page") @NotNull String page, @Query("page_size") @NotNull String pageSize, @Query("order_by") @NotNull String orderBy, @Query("order") @NotNull String order, @Query("name") @Nullable String name);
}
