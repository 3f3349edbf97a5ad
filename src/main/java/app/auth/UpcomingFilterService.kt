package app.auth

import app.filter.InvitationStatusResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * The visitor client of ServiceRegistry 46 (vm-api) and 47 (users-api), as TokenRequestLambda
 * calls it; the same endpoint as AddVisitorService.getInviteStatuses.
 */
interface UpcomingFilterService {

    @GET("v1/customer/{customer-uuid}/invite_statuses")
    fun fetchInvitationStatus(
        @Header("Authorization") accessToken: String,
        @Path("customer-uuid") customerUuid: String
    ): Call<InvitationStatusResponse>
}
