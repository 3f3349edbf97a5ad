/*
 * Retrofit endpoints for door and reader administration. They read location or customer schedules,
 * change reader and door settings, lock doors and read a static JSON list of reader access modes.
 * Every call takes the caller's Authorization value and returns a Call that has not been sent yet.
 * Door updates answer with AltaLiaEnvelope, while the generic hardware lock answers with
 * StatusResponse.
 */
package io.alsavel.admin.adminDoor.altaLia.service;

import app.doorlist2.DoorListModel;
import app.doorlist2.ScheduleModel;
import app.galdalin.AltaLiaEnvelope;
import app.galdalin.DoorUpdateModel;
import app.galdalin.ReaderAccessMode;
import app.galdalin.UpdateReaderAccessModeModel;
import app.error.StatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AltaLiaService {

    enum Order{
        ASC,DESC
    }

    enum Error{
        NoResponse,NoInternet
    }

    @GET("v1/location/{location-uuid}/schedule")
    @NotNull
    Call<ScheduleModel> getLocationSchedule(
            @Header("Authorization") @NotNull String accessToken,
            @Path("location-uuid") @NotNull String locationUUID,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order
    );

    /**
     * Returns the same schedule list as getLocationSchedule, but scoped by customer in the path,
     * with the location passed as a location_uuid query.
     */
    @GET("v1/customer/{customer-uuid}/schedule")
    @NotNull
    Call<ScheduleModel> getCustomerSchedule(
            @Header("Authorization") @NotNull String accessToken,
            @Path("customer-uuid") @NotNull String customerUUID,
            @Query("location_uuid") @NotNull String locationUUID,
            @Query("order_by") @NotNull String orderBy,
            @Query("order") @NotNull String order
    );

    @PUT("v1/reader/{door-id}")
    @NotNull
    Call<AltaLiaEnvelope> updateReader(
            @Header("Authorization") @NotNull String accessToken,
            @Path("door-id") @NotNull String doorUUID,
            @Body @Nullable DoorListModel.Lock readerAccessModel
    );

    /**
     * All three path segments come from the caller, so the strings choose both the resource and
     * the action. For example, "reader", "42" and "lock" give PUT v1/reader/42/lock.
     */
    @PUT("v1/{hardware-type}/{door-id}/{lock-type}")
    @NotNull
    Call<StatusResponse> updateHardwareLock(
            @Header("Authorization") @NotNull String accessToken,
            @Path("hardware-type") @NotNull String hardwareType,
            @Path("door-id") @NotNull String hardwareId,
            @Path("lock-type") @NotNull String lockUnlockType
    );

    @PUT("v1/door/{door-uuid}/access")
    @NotNull
    Call<AltaLiaEnvelope> updateDoorAccess(
            @Header("Authorization") @NotNull String accessToken,
            @Path("door-uuid") @NotNull String doorUUID,
            @Body @NotNull UpdateReaderAccessModeModel updateReaderAccessMode
    );

    /**
     * Reads a file under static/ and decodes it as a list of ReaderAccessMode, with the file name
     * URL-encoded as a single path segment.
     */
    @GET("static/{json-file-name}")
    @NotNull
    Call<List<ReaderAccessMode>> getStaticJsonFile(
            @Header("Authorization") @NotNull String accessToken,
            @Path("json-file-name") @NotNull String jsonFileName
    );

    @PUT("v1/door/{door-id}")
    @NotNull
    Call<AltaLiaEnvelope> updateDoor(
            @Header("Authorization") @NotNull String accessToken,
            @Path("door-id") @NotNull String doorId,
            @Body @Nullable DoorUpdateModel doorUpdate
    );

    /**
     * Works like updateHardwareLock but is fixed to the door resource and sends no body, and
     * lockType becomes the last path segment.
     */
    @PUT("v1/door/{door-uuid}/{lock-type}")
    @NotNull
    Call<AltaLiaEnvelope> updateDoorLock(
            @Header("Authorization") @NotNull String accessToken,
            @Path("door-uuid") @NotNull String doorUUID,
            @Path("lock-type") @NotNull String lockType
    );
}
