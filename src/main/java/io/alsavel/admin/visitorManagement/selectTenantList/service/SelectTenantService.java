/*
 * Describes the Retrofit call that fetches one page of tenants for a location, plus the enums used
 * to fill its sort arguments. Every argument is a String, so callers convert page numbers and enum
 * values to text before the call.
 */
package io.alsavel.admin.visitorManagement.selectTenantList.service;

import app.visitor.multiday.SelectTenantListResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectTenantService {

    enum Order{
        ASC,
        DESC
    }

    /**
     * getKey returns "name" while name() returns "NAME", so the two produce different query text.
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

    @GET("v1/location/{location-uuid}/tenant/select")
    @NotNull
    Call<SelectTenantListResponse> selectTenants(@Header("Authorization")@NotNull String token,
                                                    @Path("location-uuid") @NotNull String locationUUID,
                                                    @Query("name")@Nullable String name,
                                                    @Query("page") @NotNull String page,
                                                    @Query("page_size")@NotNull String page_size,
                                                    @Query("order_by")@NotNull String order_by,
                                                    @Query("order") @NotNull String order);
}
