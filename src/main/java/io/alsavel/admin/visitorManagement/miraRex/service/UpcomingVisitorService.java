package io.alsavel.admin.visitorManagement.miraRex.service;

import app.status.model.ChangedStatusResponse;
import app.status.model.InvitationMetaStatusResponse;
import app.status.model.RestrictedUserStatusResponse;
import app.status.model.UpcomingVisitorResponse;

import bx.b_2;

import dx.f_2;
import dx.i_2;
import dx.p_2;
import dx.s_2;
import dx.t_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UpcomingVisitorService {

    /**
     * These constants are uppercase, while VisitorAddressBookService.SortDirection uses lowercase
     * asc and desc.
     */
    enum SortDirection{
        ASC,
        DESC
    }

    /**
     * Name is capitalised while the others are snake_case, so name() returns "Name" exactly as
     * written.
     */
    enum SortBy{
        sign_in_date,
        sign_out_date,
        created_at,
        updated_at,
        expected_at,
        Name
    }
    
    enum Error{
        NoUpcomingPeltaLin,
        NoResponse,
        NoFilterUpcomingVisitor,
        NoInternet
    }

    /**
     * customerUuid fills {customer-uuid}, and locationUuid is passed under "location_uuid". Both
     * are marked non-null, but authorization may be null.
     */
    @f_2("v1/customer/{customer-uuid}/restricted_access_groups/verify/me")
    @NotNull
    b_2<RestrictedUserStatusResponse> verifyRestrictedAccessGroups(@i_2("Authorization") @Nullable String authorization,
                                                                       @s_2("customer-uuid") @NotNull String customerUuid,
                                                                       @t_2("location_uuid") @NotNull String locationUuid);


    /**
     * Deny and approve differ only in the final path segment. Each takes just the invite uuid,
     * which fills {invite-uuid}.
     */
    @p_2("v1/invites/{invite-uuid}/deny")
    @NotNull
    b_2<ChangedStatusResponse> denyInvite(@i_2("Authorization") @Nullable String authorization,
                                                           @s_2("invite-uuid") @Nullable String inviteUuid);


    @p_2("v1/invites/{invite-uuid}/approve")
    @NotNull
    b_2<ChangedStatusResponse> approveInvite(@i_2("Authorization") @Nullable String authorization,
                                                 @s_2("invite-uuid") @Nullable String inviteUuid);

    /**
     * visitorRoute fills {visitor-route} and is the only path value flagged encoded = true.
     * Several Java names differ from their keys: leavingAt goes to "leaving_at_from", date to
     * "expected_at_to", host to "host_uuids" and visitor to "visitor_uuids". statuses and
     * visitorType are lists, but host and visitor take a single string each.
     */
    @f_2("v1/customer/{customer-uuid}/{visitor-route}")
    @NotNull
    b_2<UpcomingVisitorResponse> getMiraRex(@i_2("Authorization") @Nullable String authorization,
                                                         @s_2("customer-uuid") @Nullable String customerUuid,
                                                         @s_2(value = "visitor-route", encoded = true) @Nullable String visitorRoute,
                                                         @t_2("location_uuid") @Nullable String locationUuid,
                                                         @t_2("page") @Nullable String page,
                                                         @t_2("page_size") @Nullable String pageSize,
                                                         @t_2("order_by") @Nullable String orderBy,
                                                         @t_2("order") @Nullable String order,
                                                         @t_2("leaving_at_from") @Nullable String leavingAt,
                                                         @t_2("status_uuids") @Nullable List<String> statuses,
                                                         @t_2("host_uuids") @Nullable  String host,
                                                         @t_2("visitor_uuids") @Nullable  String visitor,
                                                         @t_2("tenant_uuid") @Nullable String tenant,
                                                         @t_2("expected_at_to") @Nullable String date,
                                                         @t_2("visitor_type_uuids") @Nullable List<String> visitorType);



    /**
     * Only the customer uuid is needed, with no location or paging.
     */
    @f_2("v1/customer/{customer-uuid}/invites/metadata")
    @NotNull
    b_2<InvitationMetaStatusResponse> getInvitesMetadata(@i_2("Authorization") @Nullable String authorization,
                                                             @s_2("customer-uuid") @Nullable String customerUuid);
}
