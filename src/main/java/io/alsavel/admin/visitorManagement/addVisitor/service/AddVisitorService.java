package io.alsavel.admin.visitorManagement.addVisitor.service;

import app.building.HomeFloorListResponse;
import app.building.UserLocationTenantResponse;

import bx.b_2;

import dx.a_2;
import dx.f_2;
import dx.i_2;
import dx.o_2;
import dx.p_2;
import dx.s_2;
import dx.t_2;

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

/**
 * Visitor and invite calls. Path names vary, so annotations must follow each path as written.
 */
public interface AddVisitorService {

    @f_2("v1/customer/{customer-uuid}/check_in_flows")
    @NotNull
    b_2<MultiDayResponse> getCheckInFlows(
            @i_2("Authorization") @Nullable String key,
            @s_2("customer-uuid") @Nullable String customerUuid,
            @t_2("location_uuid") @Nullable String locationUuid,
            @t_2("visitor_type_uuid") @Nullable String visitorTypeUuid
    );

    @f_2("v1/customer/{customer-id}/blocklists/verify")
    @NotNull
    b_2<BlockedVisitorResponse> verifyBlockedVisitor(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @t_2("location_uuid") @NotNull String locationUuid,
            @t_2("visitor_name") @NotNull String visitorName,
            @t_2("visitor_email") @NotNull String visitorEmailId
    );

    @f_2("v1/location/{location-uuid}/home_floor/select")
    @NotNull
    b_2<HomeFloorListResponse> getHomeFloor(
            @i_2("Authorization") @NotNull String key,
            @s_2("location-uuid") @NotNull String locationUuid,
            @t_2("tenant_uuid") @Nullable String tenantUuid
    );

    /**
     * The route text is part of the path and is marked encoded, so callers pass it in final URL
     * form.
     */
    @o_2("v1/customer/{customer-id}/{visitor-route}")
    @NotNull
    b_2<AddVisitorResponse> postVisitorRoute(
            @i_2("Authorization") @NotNull String key,
            @s_2("customer-id") @NotNull String customerUuid,
            @s_2(value = "visitor-route", encoded = true) @Nullable String visitorRoute,
            @a_2 @NotNull AddVisitorRequest addVisitorRequest
    );

    /**
     * Resends the QR code for an existing invitation. There is no request body.
     */
    @p_2("v1/invites/{invitation-uuid}/resend_qr_code")
    @NotNull
    b_2<AddVisitorResponse> resendQrCode(
            @i_2("Authorization") @NotNull String key,
            @s_2("invitation-uuid") @NotNull String invitationUuId
    );

    @p_2("v1/invites/{invitation-uuid}")
    @NotNull
    b_2<AddVisitorResponse> editInvite(
            @i_2("Authorization") @NotNull String key,
            @s_2("invitation-uuid") @NotNull String invitationUuId,
            @a_2 @NotNull EditVisitorRequest editVisitorRequest
    );

    @f_2("v1/user_location/{root-location-uuid}")
    @NotNull
    b_2<UserLocationTenantResponse> getUserLocation(
            @i_2("Authorization") @NotNull String key,
            @s_2("root-location-uuid") @NotNull String rootLocationUuid
    );

    @f_2("v1/location/{location-uuid}/visitor_type/select")
    @NotNull
    b_2<VisitorTypeResponse> getVisitorTypes(
            @i_2("Authorization") @Nullable String key,
            @s_2("location-uuid") @Nullable String locationUuid
    );

    /**
     * Status change takes a DeleteVisitorRequest body and returns the same response type as add
     * and edit.
     */
    @p_2("v1/invites/{invitation-uuid}/status")
    @NotNull
    b_2<AddVisitorResponse> updateInviteStatus(
            @i_2("Authorization") @NotNull String key,
            @s_2("invitation-uuid") @NotNull String invitationUuId,
            @a_2 @NotNull DeleteVisitorRequest deleteVisitorRequest
    );

    @p_2("v1/invites/{invitation-uuid}/resend")
    @NotNull
    b_2<AddVisitorResponse> resendInvite(
            @i_2("Authorization") @NotNull String key,
            @s_2("invitation-uuid") @NotNull String invitationUuId
    );

    /**
     * Uses the placeholder invite-uuid rather than invitation-uuid. Key and id are both nullable
     * here.
     */
    @p_2("v1/invites/{invite-uuid}/approve")
    @NotNull
    b_2<ChangedStatusResponse> approveInvite(
            @i_2("Authorization") @Nullable String key,
            @s_2("invite-uuid") @Nullable String invitationUuId
    );

    @p_2("v1/invites/{invite-uuid}/deny")
    @NotNull
    b_2<ChangedStatusResponse> denyInvite(
            @i_2("Authorization") @Nullable String key,
            @s_2("invite-uuid") @Nullable String invitationUuId
    );

    @f_2("v1/customer/{customer-uuid}/invite_statuses")
    @NotNull
    b_2<InvitationStatusResponse> getInviteStatuses(
            @i_2("Authorization") @Nullable String key,
            @s_2("customer-uuid") @Nullable String customerUuid
    );

    /**
     * Unlike the other OrderBy enums, each constant carries its lower-case key.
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

    /**
     * Same two statuses as UserService.UserStatus.
     */
    enum UserStatus{
        ACTIVE,CANCELLED;
    }

    enum Error{
        NoResponse,
        NoInternet
    }
}
