package io.alsavel.admin.activityLog.accessLog.service;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AccessLogService {

    public enum EventType {
        ACCESS,
        AUDIT
    }

    /**
     * Lowercase constants, unlike the uppercase SortDirection values.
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
     * The user-uuid value goes after customer/ in the path. It is a separate argument from the
     * user_uuid query filter further along, so keep the two distinct. Paging values, page and
     * page_size, are strings, not numbers.
     */
    @NotNull
    @f_2("v1/customer/{user-uuid}/access_log")
    b_2<AccessLogResponse> getAccessLogs(@Nullable @i_2("Authorization") String authorization, @Nullable @s_2("user-uuid") String userUuid, @Nullable @t_2("location_uuid") String locationUuid, @Nullable @t_2("page") String page, @Nullable @t_2("page_size") String pageSize, @Nullable @t_2("order_by") String orderBy, @Nullable @t_2("order") String order, @Nullable @t_2("user_uuid") String userUuidQuery, @Nullable @t_2("user_name") String userName, @Nullable @t_2("card_number") String cardNumber, @Nullable @t_2("event_message") String eventMessage, @Nullable @t_2("door_name") String doorName, @Nullable @t_2("start_date") String startDate, @Nullable @t_2("end_date") String endDate);


    /**
     * Uses the same path and query names as AuditLogService.getAuditEvents; only the response type
     * differs. Here the actor filter is actor_name, not user_name.
     */
    @NotNull
    @f_2("v1/property/{property-id}/event")
    b_2<AccessLogResponse> getPropertyEvents(@Nullable @i_2("Authorization") String authorization,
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
        NoAccessLog,
        NoResponse,
        NoFilterAccessLog,
        NoInternet
    }
}
