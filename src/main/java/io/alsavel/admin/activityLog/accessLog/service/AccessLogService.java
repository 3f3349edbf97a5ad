/*
 * Retrofit endpoints for paged, filtered event logs, one for a customer's access log and one for a
 * property's event list. Paging, sorting and every filter are plain String query values, and
 * Retrofit leaves out any null query or header, so callers pass null for unused filters. The
 * nested enums list sort fields, directions and event types, but no parameter is typed by them, so
 * callers convert them to Strings.
 */
package io.alsavel.admin.activityLog.accessLog.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AccessLogService {

    /**
     * Same constants as AuditLogService.EventType; event_type is sent as a String, so callers
     * convert.
     */
    public enum EventType {
        ACCESS,
        AUDIT
    }

    /**
     * Lower-case sort field names, while SortDirection below uses upper-case names.
     */
    public static enum SortBy {
        event_time,
        time
    }

    public static enum SortDirection {
        ASC,

        DESC
    }

    /**
     * The path segment after customer is filled from the parameter bound to user-uuid, while the
     * user_uuid query comes from userUuidQuery; the two are independent values. A null path value
     * makes Retrofit throw when the request is built, so that one must be set even though it is
     * marked nullable.
     */
    @NotNull
    @GET("v1/customer/{user-uuid}/access_log")
    Call<AccessLogResponse> getAccessLogs(@Nullable @Header("Authorization") String authorization, @Nullable @Path("user-uuid") String userUuid, @Nullable @Query("location_uuid") String locationUuid, @Nullable @Query("page") String page, @Nullable @Query("page_size") String pageSize, @Nullable @Query("order_by") String orderBy, @Nullable @Query("order") String order, @Nullable @Query("user_uuid") String userUuidQuery, @Nullable @Query("user_name") String userName, @Nullable @Query("card_number") String cardNumber, @Nullable @Query("event_message") String eventMessage, @Nullable @Query("door_name") String doorName, @Nullable @Query("start_date") String startDate, @Nullable @Query("end_date") String endDate);


    /**
     * Same URL and query set as AuditLogService.getAuditEvents but parsed as AccessLogResponse;
     * this one filters by actor name and site location instead of user and door name.
     */
    @NotNull
    @GET("v1/property/{property-id}/event")
    Call<AccessLogResponse> getPropertyEvents(@Nullable @Header("Authorization") String authorization,
                                            @Nullable @Path("property-id") String propertyId,
                                            @Nullable @Query("property_user_id") String propertyUserId,
                                            @Nullable @Query("page") String page,
                                            @Nullable @Query("page_size") String pageSize,
                                            @Nullable @Query("order_by") String orderBy,
                                            @Nullable @Query("order") String order,
                                            @Nullable @Query("event_type") String eventType,
                                            @Nullable @Query("actor_name") String actorName,
                                            @Nullable @Query("card_number") String cardNumber,
                                            @Nullable @Query("event_message") String eventMessage,
                                            @Nullable @Query("site_location") String siteLocation,
                                            @Nullable @Query("start_date") String startDate,
                                            @Nullable @Query("end_date") String endDate);


    /**
     * Outcome categories: no log, no response, nothing left after filtering, no network.
     */
    public enum Error {
        NoAccessLog,
        NoResponse,
        NoFilterAccessLog,
        NoInternet
    }
}
