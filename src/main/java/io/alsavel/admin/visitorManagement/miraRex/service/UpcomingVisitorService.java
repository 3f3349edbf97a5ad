/*
 * Declares the Retrofit endpoints for the upcoming-visitor list, the restricted-access check and
 * the approve or deny decision on an invite, together with the enums paired with them. Each method
 * only describes an HTTP request; Retrofit builds the implementation, and each returned Call runs
 * only when the caller executes or enqueues it. The caller passes the Authorization token on every
 * call. Customer-level calls take the customer UUID in the path, and the invite calls act on a
 * single invite UUID.
 */
package io.alsavel.admin.visitorManagement.miraRex.service;

import app.status.model.ChangedStatusResponse;
import app.status.model.InvitationMetaStatusReponse;
import app.status.model.RestrictedUserStatusResponse;
import app.status.model.UpcomingVisitorResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UpcomingVisitorService {

    /**
     * Two sort directions. Nothing in this interface converts them, so the caller turns a constant
     * into the text for the order query value.
     */
    enum SortDirection{
        ASC,
        DESC
    }

    enum SortBy{
        sign_in_date,
        sign_out_date,
        created_at,
        updated_at,
        expected_at,
        Name
    }
    
    /**
     * Plain failure labels with no fields. No method here returns them.
     */
    enum Error{
        NoUpcomingPeltaLin,
        NoResponse,
        NoFilterUpcomingVisitor,
        NoInternet
    }

    /**
     * The customer UUID fills the path and the location is sent as a query value, giving
     * v1/customer/{uuid}/restricted_access_groups/verify/me?location_uuid=...
     */
    @GET("v1/customer/{customer-uuid}/restricted_access_groups/verify/me")
    @NotNull
    Call<RestrictedUserStatusResponse> verifyRestrictedAccessGroups(@Header("Authorization") @Nullable String authorization,
                                                                       @Path("customer-uuid") @NotNull String customerUuid,
                                                                       @Query("location_uuid") @NotNull String locationUuid);


    /**
     * Sends a PUT with no body. The token and the invite UUID are its only inputs, and it returns
     * the same response type as approveInvite.
     */
    @PUT("v1/invites/{invite-uuid}/deny")
    @NotNull
    Call<ChangedStatusResponse> denyInvite(@Header("Authorization") @Nullable String authorization,
                                                           @Path("invite-uuid") @Nullable String inviteUuid);


    @PUT("v1/invites/{invite-uuid}/approve")
    @NotNull
    Call<ChangedStatusResponse> approveInvite(@Header("Authorization") @Nullable String authorization,
                                                 @Path("invite-uuid") @Nullable String inviteUuid);

    /**
     * Because visitor-route is encoded, its value is inserted into the path as written, so a route
     * such as a/b adds two path segments instead of one escaped segment. Retrofit leaves out any
     * query value that is null, so unset filters are simply not sent. Each list element becomes
     * its own repeated key: statuses [s1, s2] gives status_uuids=s1&status_uuids=s2. Page and page
     * size are Strings, so numbers must be converted before the call.
     */
    @GET("v1/customer/{customer-uuid}/{visitor-route}")
    @NotNull
    Call<UpcomingVisitorResponse> getMiraRex(@Header("Authorization") @Nullable String authorization,
                                                         @Path("customer-uuid") @Nullable String customerUuid,
                                                         @Path(value = "visitor-route", encoded = true) @Nullable String visitorRoute,
                                                         @Query("location_uuid") @Nullable String locationUuid,
                                                         @Query("page") @Nullable String page,
                                                         @Query("page_size") @Nullable String pageSize,
                                                         @Query("order_by") @Nullable String orderBy,
                                                         @Query("order") @Nullable String order,
                                                         @Query("leaving_at_from") @Nullable String leavingAt,
                                                         @Query("status_uuids") @Nullable List<String> statuses,
                                                         @Query("host_uuids") @Nullable  String host,
                                                         @Query("visitor_uuids") @Nullable  String visitor,
                                                         @Query("tenant_uuid") @Nullable String tenant,
                                                         @Query("expected_at_to") @Nullable String date,
                                                         @Query("visitor_type_uuids") @Nullable List<String> visitorType);



    /**
     * Takes only the token and the customer UUID, with no location or paging values.
     */
    @GET("v1/customer/{customer-uuid}/invites/metadata")
    @NotNull
    Call<InvitationMetaStatusReponse> getInvitesMetadata(@Header("Authorization") @Nullable String authorization,
                                                             @Path("customer-uuid") @Nullable String customerUuid);
}
