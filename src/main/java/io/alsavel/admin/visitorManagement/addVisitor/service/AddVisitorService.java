/*
 * Declares the Retrofit calls for visitor invitations. Some are lookups: check-in flows, visitor
 * types, home floors, user locations and invite statuses. Others check a visitor's name and email
 * against the blocklist, create a visitor through a caller-chosen route, or use PUT to edit,
 * resend, change the status of, approve or deny one invitation. Every method returns a Call that
 * sends nothing until it is executed, and each one carries the Authorization header from key. The
 * nested enums supply sort keys, directions, statuses and error kinds.
 */
package io.alsavel.admin.visitorManagement.addVisitor.service;

import app.building.HomeFloorListResponse;
import app.building.UserLocationTenantResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.filter.InvitationStatusResponse;

import io.alsavel.admin.visitorManagement.addVisitor.model.BlockedVisitorResponse;
import io.alsavel.admin.visitorManagement.addVisitor.model.DeleteVisitorRequest;
import io.alsavel.admin.visitorManagement.addVisitor.model.EditVisitorRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.status.model.ChangedStatusResponse;

import app.visitor.multiday.AddVisitorRequest;
import app.visitor.multiday.AddVisitorResponse;
import app.visitor.multiday.MultiDayResponse;
import app.visitor.multiday.VisitorTypeResponse;

public interface AddVisitorService {

    /**
     * Location and visitor type are optional filters; a null value is left out of the query.
     */
    @GET("v1/customer/{customer-uuid}/check_in_flows")
    @NotNull
    Call<MultiDayResponse> getCheckInFlows(
            @Header("Authorization") @Nullable String key,
            @Path("customer-uuid") @Nullable String customerUuid,
            @Query("location_uuid") @Nullable String locationUuid,
            @Query("visitor_type_uuid") @Nullable String visitorTypeUuid
    );

    /**
     * All three query parameters are non-null here, so each verification sends location, visitor
     * name and email together.
     */
    @GET("v1/customer/{customer-id}/blocklists/verify")
    @NotNull
    Call<BlockedVisitorResponse> verifyBlockedVisitor(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Query("location_uuid") @NotNull String locationUuid,
            @Query("visitor_name") @NotNull String visitorName,
            @Query("visitor_email") @NotNull String visitorEmailId
    );

    /**
     * A null tenantUuid drops the tenant filter from the query.
     */
    @GET("v1/location/{location-uuid}/home_floor/select")
    @NotNull
    Call<HomeFloorListResponse> getHomeFloor(
            @Header("Authorization") @NotNull String key,
            @Path("location-uuid") @NotNull String locationUuid,
            @Query("tenant_uuid") @Nullable String tenantUuid
    );

    /**
     * The route segment is inserted with encoded set, so Retrofit does not escape its slashes or
     * percent signs; a value like a/b adds two path segments after the customer id.
     */
    @POST("v1/customer/{customer-id}/{visitor-route}")
    @NotNull
    Call<AddVisitorResponse> postVisitorRoute(
            @Header("Authorization") @NotNull String key,
            @Path("customer-id") @NotNull String customerUuid,
            @Path(value = "visitor-route", encoded = true) @Nullable String visitorRoute,
            @Body @NotNull AddVisitorRequest addVisitorRequest
    );

    /**
     * resendQrCode and resendInvite send no body; only the path suffix tells them apart.
     */
    @PUT("v1/invites/{invitation-uuid}/resend_qr_code")
    @NotNull
    Call<AddVisitorResponse> resendQrCode(
            @Header("Authorization") @NotNull String key,
            @Path("invitation-uuid") @NotNull String invitationUuId
    );

    @PUT("v1/invites/{invitation-uuid}")
    @NotNull
    Call<AddVisitorResponse> editInvite(
            @Header("Authorization") @NotNull String key,
            @Path("invitation-uuid") @NotNull String invitationUuId,
            @Body @NotNull EditVisitorRequest editVisitorRequest
    );

    @GET("v1/user_location/{root-location-uuid}")
    @NotNull
    Call<UserLocationTenantResponse> getUserLocation(
            @Header("Authorization") @NotNull String key,
            @Path("root-location-uuid") @NotNull String rootLocationUuid
    );

    @GET("v1/location/{location-uuid}/visitor_type/select")
    @NotNull
    Call<VisitorTypeResponse> getVisitorTypes(
            @Header("Authorization") @Nullable String key,
            @Path("location-uuid") @Nullable String locationUuid
    );

    /**
     * Status changes use the same invitation path with DeleteVisitorRequest as the body, and
     * return AddVisitorResponse like the other invite PUTs.
     */
    @PUT("v1/invites/{invitation-uuid}/status")
    @NotNull
    Call<AddVisitorResponse> updateInviteStatus(
            @Header("Authorization") @NotNull String key,
            @Path("invitation-uuid") @NotNull String invitationUuId,
            @Body @NotNull DeleteVisitorRequest deleteVisitorRequest
    );

    @PUT("v1/invites/{invitation-uuid}/resend")
    @NotNull
    Call<AddVisitorResponse> resendInvite(
            @Header("Authorization") @NotNull String key,
            @Path("invitation-uuid") @NotNull String invitationUuId
    );

    /**
     * Approve and deny take no body and return ChangedStatusResponse rather than
     * AddVisitorResponse.
     */
    @PUT("v1/invites/{invite-uuid}/approve")
    @NotNull
    Call<ChangedStatusResponse> approveInvite(
            @Header("Authorization") @Nullable String key,
            @Path("invite-uuid") @Nullable String invitationUuId
    );

    @PUT("v1/invites/{invite-uuid}/deny")
    @NotNull
    Call<ChangedStatusResponse> denyInvite(
            @Header("Authorization") @Nullable String key,
            @Path("invite-uuid") @Nullable String invitationUuId
    );

    @GET("v1/customer/{customer-uuid}/invite_statuses")
    @NotNull
    Call<InvitationStatusResponse> getInviteStatuses(
            @Header("Authorization") @Nullable String key,
            @Path("customer-uuid") @Nullable String customerUuid
    );

    /**
     * Each constant carries the lowercase text that getKey returns; for example, USER_NAME gives
     * user_name.
     */
    enum OrderBy{
        USER_NAME("user_name"),NAME("name");

        @NotNull
        private final String key;

        OrderBy(String key) {
            this.key = key;
        }

        @NotNull
        public final String getKey() {
            return this.key;
        }
    }

    enum Order{
        ASC,DESC;
    }

    enum UserStatus{
        ACTIVE,CANCELLED;
    }

    /**
     * No method here refers to these constants.
     */
    enum Error{
        NoResponse,
        NoInternet
    }
}
