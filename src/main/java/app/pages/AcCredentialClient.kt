package app.pages

import app.building.FloorGroupResponse
import app.model2.AccessGroupModel
import app.visitor.model2.VisitorAccessGroupRequest
import app.visitor.model2.VisitorDetailModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The access-group client of VisitorRepository (ServiceRegistry 52 on ac-api, 53 on mercury-ac-api,
 * 54 on vm-api). The group lists take the same arguments as LocationService's: customer, location,
 * group type, then order_by and order.
 */
interface AcCredentialClient {

    @GET("v1/customer/{customer-uuid}/access_group")
    fun fetchAccessGroups(
        @Header("Authorization") accessToken: String,
        @Path("customer-uuid") customerUuid: String,
        @Query("location_uuid") locationUuid: String,
        @Query("access_group_type") accessGroupType: String?,
        @Query("order_by") page: String,
        @Query("order") order: String
    ): Call<AccessGroupModel>

    @GET("v1/customer/{customer-uuid}/floor_group")
    fun fetchFloorGroups(
        @Header("Authorization") accessToken: String,
        @Path("customer-uuid") customerUuid: String,
        @Query("location_uuid") locationUuid: String,
        @Query("floor_group_type") floorGroupType: String?,
        @Query("order_by") page: String,
        @Query("order") order: String
    ): Call<FloorGroupResponse>

    @GET("v1/customer/{customer-uuid}/elevator_access_group")
    fun refreshAccessGroups(
        @Header("Authorization") accessToken: String,
        @Path("customer-uuid") customerUuid: String,
        @Query("location_uuid") locationUuid: String,
        @Query("access_group_type") accessGroupType: String?,
        @Query("order_by") page: String,
        @Query("order") order: String
    ): Call<FloorGroupResponse>

    // The visitor's detail (VisitorDetailCallback) and the save of its access groups
    // (VisitorAccessGroupSaveCallback): the paths are guesses from the arguments (customer,
    // visitor, location) and the request body; no caller names them.
    @GET("v1/customer/{customer-uuid}/visitors/{visitor-uuid}")
    fun searchVisitors(
        @Header("Authorization") accessToken: String,
        @Path("customer-uuid") customerUuid: String,
        @Path("visitor-uuid") visitorUuid: String,
        @Query("location_uuid") locationUuid: String
    ): Call<VisitorDetailModel>

    @PUT("v1/customer/{customer-uuid}/visitors/{visitor-uuid}/access_group")
    fun searchVisitorsByAccessGroup(
        @Header("Authorization") accessToken: String,
        @Path("customer-uuid") customerUuid: String,
        @Path("visitor-uuid") visitorUuid: String,
        @Body request: VisitorAccessGroupRequest
    ): Call<VisitorDetailModel>
}
