/*
 * Retrofit endpoints for visitor logs, one scoped to a customer by path and one to the caller
 * through visitor_log/me. Both take the same paging (page, limit), ordering and filter query
 * Strings, and Retrofit leaves out any null one, so an all-null call sends no filters at all. The
 * sort enums are not bound to parameters by type; callers turn them into the order_by and
 * order_direction Strings.
 */
package io.alsavel.admin.activityLog.peltaLin.service;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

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

    /**
     * Lower-case names like SortBy; order_direction takes a String, so only the caller ties this
     * enum to the request.
     */
    public static enum SortDirection {
        asc,
        desc;
    }

    /**
     * Check-in and check-out dates each come as a min and max pair, and any bound left null is
     * simply not sent. visitor_uuids is one String, so several ids have to be joined into it by
     * the caller. customerUuid fills the path, and Retrofit throws when building the request if it
     * is null, despite the nullable mark.
     */
    @NotNull
    @GET("v1/customer/{customer-uuid}/visitor_log")
    Call<PeltaLinResponse> getVisitorLogs(@Nullable @Header("Authorization") String authorization,
                                               @Nullable @Path("customer-uuid") String customerUuid,
                                               @Nullable @Query("page") String page,
                                               @Nullable @Query("limit") String limit,
                                               @Nullable @Query("order_by") String orderBy,
                                               @Nullable @Query("order_direction") String orderDirection,
                                               @Nullable @Query("location_uuid") String locationUuid,
                                               @Nullable @Query("visitor_uuids") String visitorUuids,
                                               @Nullable @Query("visitor_name") String visitorName,
                                               @Nullable @Query("visitor_email") String visitorEmail,
                                               @Nullable @Query("host_name") String hostName,
                                               @Nullable @Query("check_in_date_min") String checkInDateMin,
                                               @Nullable @Query("check_in_date_max") String checkInDateMax,
                                               @Nullable @Query("check_out_date_min") String checkOutDateMin,
                                               @Nullable @Query("check_out_date_max") String checkOutDateMax);

    /**
     * No path parameters, so the Authorization header is the only value here that identifies the
     * caller; otherwise the query set matches getVisitorLogs one for one.
     */
    @NotNull
    @GET("v1/visitor_log/me")
    Call<PeltaLinResponse> getMyVisitorLogs(@Nullable @Header("Authorization") String authorization,
                                                 @Nullable @Query("page") String page,
                                                 @Nullable @Query("limit") String limit,
                                                 @Nullable @Query("order_by") String orderBy,
                                                 @Nullable @Query("order_direction") String orderDirection,
                                                 @Nullable @Query("location_uuid") String locationUuid,
                                                 @Nullable @Query("visitor_uuids") String visitorUuids,
                                                 @Nullable @Query("visitor_name") String visitorName,
                                                 @Nullable @Query("visitor_email") String visitorEmail,
                                                 @Nullable @Query("host_name") String hostName,
                                                 @Nullable @Query("check_in_date_min") String checkInDateMin,
                                                 @Nullable @Query("check_in_date_max") String checkInDateMax,
                                                 @Nullable @Query("check_out_date_min") String checkOutDateMin,
                                                 @Nullable @Query("check_out_date_max") String checkOutDateMax);

    /**
     * Outcome categories, mirroring the access and audit log services.
     */
    public enum Error {
        NoPeltaLin,
        NoResponse,
        NoFilterPeltaLin,
        NoInternet
    }
}
