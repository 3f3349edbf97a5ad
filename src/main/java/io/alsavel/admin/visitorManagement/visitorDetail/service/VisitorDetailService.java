/*
 * Declares one Retrofit call that sends an HTTP DELETE for a single visitor record. The record is
 * addressed by customer UUID, route segment and visitor UUID, with the location and an
 * invite-cancel flag as query values. The route segment is encoded, so it is inserted into the
 * path as written.
 */
package io.alsavel.admin.visitorManagement.visitorDetail.service;

import app.visitor.model2.VisitorDetailModel;

import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;

public interface VisitorDetailService {
    /**
     * Plain failure labels. The call itself never returns them.
     */
    enum Error{
        NoVisitorDetail,
        NoResponse,
        NoInternet
    }
    /**
     * The return type is retrofit2.Call, written fully qualified. shouldCancel is a primitive, so
     * it always carries true or false.
     */
    @DELETE("v1/customer/{customer-uuid}/{visitor-route}/{visitor-uuid}")
    @NotNull
    retrofit2.Call<VisitorDetailModel> getVisitorDetail(@Header("Authorization")@NotNull String token,
                                                 @Path("customer-uuid") @NotNull String customerUuid,
                                                 @Path(value = "visitor-route",encoded = true) @NotNull String routeName,
                                                 @Path("visitor-uuid") @NotNull String visitorUuid,
                                                 @Query("location_uuid") @NotNull String locationUuid,
                                                 @Query("should_cancel_invites") boolean shouldCancel);
}
