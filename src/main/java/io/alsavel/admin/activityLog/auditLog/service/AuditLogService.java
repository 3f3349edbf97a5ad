package io.alsavel.admin.activityLog.auditLog.service;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuditLogService {

    public enum EventType {
        ACCESS,
        AUDIT
    }

    /**
     * Only event_time here; AccessLogService.SortBy also offers time.
     */
    public static enum SortBy {
        event_time
    }

    public static enum SortDirection {
        ASC,

        DESC
    }

    /**
     * Uses the same path and query names as AccessLogService.getPropertyEvents, but the response
     * type is AuditLogResponse. Every argument is nullable.
     */
    @NotNull
    @f_2("v1/property/{property-id}/event")
    b_2<AuditLogResponse> getAuditEvents(@Nullable @i_2("Authorization") String authorization,
                                            @Nullable @s_2("property-id") String propertyId,
                                            @Nullable @t_2("property_user_id") String propertyUserId,
                                            @Nullable @t_2("page") String page,
                                            @Nullable @t_2("page_size") String pageSize,
                                            @Nullable @t_2("order_by") String orderBy,
                                            @Nullable @t_2("order") String order,
                                            @Nullable @t_2("event_type") String eventType,
                                            @Nullable @t_2("actor_name") String actorName,
                                            @Nullable @t_2("card_number") String cardNumber,
                                            @Nullable @t_2("event_message") String eventMessage,
                                            @Nullable @t_2("site_location") String siteLocation,
                                            @Nullable @t_2("start_date") String startDate,
                                            @Nullable @t_2("end_date") String endDate);



    public enum Error {
        NoAuditLog,
        NoResponse,
        NoFilterAuditLog,
        NoInternet
    }
}
