/*
 * Declares Retrofit endpoints for a location's tenants, a customer's access, floor and elevator
 * access groups, and the caller's own locations. It also creates, replaces or patches a user's
 * location assignments. Each method returns an unexecuted Call whose Authorization header is the
 * string passed in. Reads are GETs, while writes send LocationRequest2 bodies: a list for POST and
 * PUT, and a single object for PATCH. Every write answers with UserDetailInfo.
 */
package io.alsavel.admin.location.service;

import app.building.FloorGroupResponse;
import app.building.LocationRequest2;
import app.building.TenantListResponse;
import app.model.UserDetailInfo;
import app.model2.AccessGroupModel;
import app.building.model.LocationEntity;

import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LocationService {
    /**
     * Six constants naming kinds of location detail; no method in this interface takes or returns
     * this type.
     */
    enum LocationDetailType {
        USER_ROLE,
        ACCESS_GROUP,
        TENANT,
        FLOORGROUP,
        ELEVATOR_ACCESS,
        BUILDING_ACCESS
    }

    enum Error {
        NoAccessGroupData,
        NoResponse,
        NoInternet
    }

    /**
     * Every method here passes order as a String, so this enum is never bound to a request
     * directly.
     */
    enum Order{
        ASC, DESC
    }

    /**
     * Retrofit leaves a null access_group_type off the query string, while the path and the other
     * queries are required. The result uses the same FloorGroupResponse type as getFloorGroups.
     */
    @GET("v1/customer/{customer-uuid}/elevator_access_group")
    @NotNull
    Call<FloorGroupResponse> getElevatorAccessGroups(@Header("Authorization") @NotNull String authorization,
                                                        @Path("customer-uuid") @NotNull String customerUUID,
                                                        @Query("location_uuid") @NotNull String locationUUID,
                                                        @Query("access_group_type") @Nullable String access_group_type,
                                                        @Query("order_by") @NotNull String orderBy,
                                                        @Query("order") @NotNull String order);

    /**
     * Same shape as getElevatorAccessGroups, but it requests floor_group and filters by
     * floor_group_type, which is dropped from the URL when null.
     */
    @GET("v1/customer/{customer-uuid}/floor_group")
    @NotNull
    Call<FloorGroupResponse> getFloorGroups(@Header("Authorization") @NotNull String authorization,
                                               @Path("customer-uuid") @NotNull String customerUUID,
                                               @Query("location_uuid") @NotNull String locationUUID,
                                               @Query("floor_group_type")  @Nullable String floor_group_type,
                                               @Query("order_by") @NotNull String orderBy,
                                               @Query("order") @NotNull String order);

    /**
     * Same endpoint, path and response type as FilterService.getLocationTenants.
     */
    @GET("v1/location/{location-uuid}/tenant")
    @NotNull
    Call<TenantListResponse> getTenants(@Header("Authorization") @NotNull String authorization,
                                           @Path("location-uuid") @NotNull String locationUUID);

    /**
     * Like FilterService.getAccessGroups, plus an optional access_group_type filter that is
     * omitted from the query when null.
     */
    @GET("v1/customer/{customer-uuid}/access_group")
    @NotNull
    Call<AccessGroupModel> getAccessGroups(@Header("Authorization") @NotNull String authorization,
                                              @Path("customer-uuid") @NotNull String customerUUID,
                                              @Query("location_uuid") @NotNull String locationUUID,
                                              @Query("access_group_type") @Nullable String access_group_type,
                                              @Query("order_by") @NotNull String orderBy,
                                              @Query("order") @NotNull String order);

    /**
     * Sends one LocationRequest2 as the body for the user-location named in the path, using PATCH
     * rather than POST or PUT.
     */
    @PATCH("v1/user_location/{user-location-uuid}/building_access_group")
    @NotNull
    Call<UserDetailInfo> updateBuildingAccessGroup(@Header("Authorization") @NotNull String authorization,
                                                      @Path("user-location-uuid") @NotNull String userLocationUUID,
                                                      @Body @NotNull LocationRequest2 locationRequest2);


    /**
     * Uses the v2 path. exclude_locations_of_user_uuid is optional and is skipped from the query
     * string when null, while customer_uuid is always sent.
     */
    @GET("v2/user/me/locations")
    @NotNull
    Call<LocationEntity> getMyLocations(@Header("Authorization") @NotNull String authorization,
                                           @Query("customer_uuid") @NotNull String customerUUID,
                                           @Query("exclude_locations_of_user_uuid") @Nullable String exclude_locations_of_user_uuid);

    /**
     * This POST and the PUT below share one URL and body type and differ only in HTTP method. Both
     * path placeholders must be non-null, or Retrofit rejects the call when it is built.
     */
    @POST("v1/customer/{user-id}/user/{user-location-id}/user_location")
    @NotNull
    Call<UserDetailInfo> createUserLocations(@Header("Authorization") @NotNull String authorization,
                                                      @Path("user-id") @NotNull String userUuid,
                                                      @Path("user-location-id") @NotNull String userLocationUUID,
                                                      @Body @NotNull ArrayList<LocationRequest2> request2);

    @PUT("v1/customer/{user-id}/user/{user-location-id}/user_location")
    @NotNull
    Call<UserDetailInfo> updateUserLocations(@Header("Authorization") @NotNull String authorization,
                                                @Path("user-id") @NotNull String userUuid,
                                                @Path("user-location-id") @NotNull String userLocationUUID,
                                                @Body @NotNull ArrayList<LocationRequest2> request2);

}
