/*
 * Retrofit endpoint that fetches one page of the current user's locations, with optional filters
 * by name, by customer and by a user whose locations are excluded.
 */
package io.alsavel.admin.adminCore.locationListDialog.service;

import app.building.model.LocationEntity;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LocationListDialogService {

    enum Order{
        ASC,DESC
    }
    enum OrderBy{
        created_at,updated_at
    }
    enum Error{
        NoLocationList,NoResponse,NoFilterLocationList,NoInternet
    }

    /**
     * Retrofit leaves null query values out of the URL, so each nullable filter is simply dropped
     * when it is absent.
     */
    @GET("v2/user/me/locations")
    @NotNull
    Call<LocationEntity> getLocations(
            @Header("Authorization") @NotNull String accessToken,
            @Query("page") int pageIndex,
            @Query("page_size") int pageSize,
            @Query("location_name") @Nullable String locationName,
            @Query("customer_uuid") @Nullable String customerUUID,
            @Query("exclude_locations_of_user_uuid") @Nullable String excludeLocationsOfUserId
    );
}
