package io.alsavel.admin.activityLog.peltaLin.service;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import visitor2.PeltaLinResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PeltaLinService {

    /**
     * Lowercase constants, matching PeltaLinAdminApiInterface$SortBy.
     */
    public static enum SortBy {
        sign_in_date,
        sign_out_date,
        created_at,
        updated_at;

    }

    public static enum SortDirection {
        asc,
        desc;
    }

    /**
     * Visitor logs for one customer. Paging uses limit and order_direction, not page_size and
     * order as in the access log calls. Check-in and check-out each take a min and a max bound.
     * Any argument may be null.
     */
    @NotNull
    @f_2("v1/customer/{customer-uuid}/visitor_log")
    b_2<PeltaLinResponse> getVisitorLogs(@Nullable @i_2("Authorization") String authorization,
                                               @Nullable @s_2("customer-uuid") String customerUuid,
                                               @Nullable @t_2("page") String page,
                                               @Nullable @t_2("limit") String limit,
                                               @Nullable @t_2("order_by") String orderBy,
                                               @Nullable @t_2("order_direction") String orderDirection,
                                               @Nullable @t_2("location_uuid") String locationUuid,
                                               @Nullable @t_2("visitor_uuids") String visitorUuids,
                                               @Nullable @t_2("visitor_name") String visitorName,
                                               @Nullable @t_2("visitor_email") String visitorEmail,
                                               @Nullable @t_2("host_name") String hostName,
                                               @Nullable @t_2("check_in_date_min") String checkInDateMin,
                                               @Nullable @t_2("check_in_date_max") String checkInDateMax,
                                               @Nullable @t_2("check_out_date_min") String checkOutDateMin,
                                               @Nullable @t_2("check_out_date_max") String checkOutDateMax);

    /**
     * Same query names as getVisitorLogs, but there is no customer id. The path ends in me instead
     * of a customer segment.
     */
    @NotNull
    @f_2("v1/visitor_log/me")
    b_2<PeltaLinResponse> getMyVisitorLogs(@Nullable @i_2("Authorization") String authorization,
                                                 @Nullable @t_2("page") String page,
                                                 @Nullable @t_2("limit") String limit,
                                                 @Nullable @t_2("order_by") String orderBy,
                                                 @Nullable @t_2("order_direction") String orderDirection,
                                                 @Nullable @t_2("location_uuid") String locationUuid,
                                                 @Nullable @t_2("visitor_uuids") String visitorUuids,
                                                 @Nullable @t_2("visitor_name") String visitorName,
                                                 @Nullable @t_2("visitor_email") String visitorEmail,
                                                 @Nullable @t_2("host_name") String hostName,
                                                 @Nullable @t_2("check_in_date_min") String checkInDateMin,
                                                 @Nullable @t_2("check_in_date_max") String checkInDateMax,
                                                 @Nullable @t_2("check_out_date_min") String checkOutDateMin,
                                                 @Nullable @t_2("check_out_date_max") String checkOutDateMax);

    public enum Error {
        NoPeltaLin,
        NoResponse,
        NoFilterPeltaLin,
        NoInternet
    }
}
