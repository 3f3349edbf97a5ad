/*
 * Retrofit endpoints behind the door list. They cover schedules by location or customer, a
 * customer's doors, a location's readers, and a quick grant action on a single door. Each method
 * takes the caller's full Authorization value and returns a Call that has not been sent yet.
 */
package io.alsavel.admin.adminDoor.doorList.service;

import app.doorlist2.DoorListModel;
import app.doorlist2.ScheduleModel;
import app.error.StatusResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;

public interface DoorListService {
    enum Order{
        ASC,DESC
    }

    enum Error{
        NoDoor,NoResponse,NoFilterDoor,NoInternet
    }

    enum LockAccessType {
        QUICK_GRANT,OPEN,CLOSE
    }

    @GET("v1/location/{location-uuid}/schedule")
    @NotNull
    Call<ScheduleModel> getLocationSchedule(
            @Header("Authorization") @NotNull String accessToken,
            @Path("location-uuid") @NotNull String locationUUID,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order
    );

    @GET("v1/customer/{customer-uuid}/schedule")
    @NotNull
    Call<ScheduleModel> getCustomerSchedule(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-uuid") @NotNull String customerUUID,
            @Query("location_uuid") @NotNull String locationUUID,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order
    );

    /**
     * quickGrantType fills the final path segment, so the string passed chooses the action, and
     * the reply is a StatusResponse rather than a door model.
     */
    @PUT("v1/door/{door-uuid}/{quick-grant-type}")
    @NotNull
    Call<StatusResponse> updateDoorQuickGrant(
            @Header("Authorization") @NotNull String accessToken,
            @Path("door-uuid") @NotNull String doorUUID,
            @Path("quick-grant-type") @NotNull String quickGrantType
    );

    /**
     * page_size is a String here and is sent as given, while the boolean query goes out as "true"
     * or "false".
     */
    @GET("v1/customer/{customer-uuid}/door")
    @NotNull
    Call<DoorListModel> getCustomerDoors(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-uuid") @NotNull String customerID,
            @Query("location_uuid") @NotNull String locationUUID,
            @Query("page_size") @NotNull String pageSize,
            @Query("is_lock_unlock_or_quick_grant_allowed") boolean isLockUnlockOrQuickGrantAllowed
    );

    /**
     * Readers come back in the same DoorListModel shape as customer doors and use the same
     * permission filter flag.
     */
    @GET("v1/location/{location-uuid}/reader")
    @NotNull
    Call<DoorListModel> getLocationReaders(
            @Header("Authorization") @NotNull String accessToken,
            @Path("location-uuid") @NotNull String locationUUID,
            @Query("is_lock_unlock_or_quick_grant_allowed") boolean isLockUnlockOrQuickGrantAllowed
    );
}
