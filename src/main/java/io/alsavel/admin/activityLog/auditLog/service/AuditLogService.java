/*
 * Retrofit endpoint for a property's event list, parsed as AuditLogResponse and paged, sorted and
 * filtered through String query values. Retrofit leaves out null query and header arguments, but a
 * null property id fails because path values must not be null.
 */
package io.alsavel.admin.activityLog.auditLog.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuditLogService {

    /**
     * Same constants as AccessLogService.EventType; event_type goes out as a String.
     */
    public enum EventType {
        ACCESS,
        AUDIT
    }

    /**
     * Only event_time is offered here, unlike AccessLogService.SortBy, which also has time.
     */
    public static enum SortBy {
        event_time
    }

    public static enum SortDirection {
        ASC,

        DESC
    }

    /**
     * Same URL and parameters as AccessLogService.getPropertyEvents, so both must track server
     * changes together; only the response type differs.
     */
    @NotNull
    @GET("v1/property/{property-id}/event")
    Call<AuditLogResponse> getAuditEvents(@Nullable @Header("Authorization") String authorization,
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
     * Outcome categories, mirroring AccessLogService.Error.
     */
    public enum Error {
        NoAuditLog,
        NoResponse,
        NoFilterAuditLog,
        NoInternet
    }
}
