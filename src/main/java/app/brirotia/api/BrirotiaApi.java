/*
 * Retrofit GET declarations for one customer's integration: whether it is installed, its API
 * token, its cameras, and the time sequences of one camera. Each method returns an unexecuted Call
 * that the caller executes or enqueues. The response body is decoded into the matching response
 * type.
 */
package app.brirotia.api;

import brirotia.dto.BrirotiaCamerasResponse;
import brirotia.dto.BrirotiaStatusResponse;
import brirotia.dto.BrirotiaTimeSequencesResponse;
import brirotia.dto.BrirotiaTokenResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.jetbrains.annotations.NotNull;

/**
 * Every endpoint sits under v1/customer/{customer-uuid}/brirotia and takes the raw Authorization
 * value plus the customer UUID that fills that path segment.
 */
public interface BrirotiaApi {

    @GET("v1/customer/{customer-uuid}/brirotia/integration/is_installed")
    @NotNull
    Call<BrirotiaStatusResponse> checkInstalled(@Header("Authorization") @NotNull String authorization,
                                              @Path("customer-uuid") @NotNull String customerUuid);

    /**
     * The primitive boolean is always sent, rendered by Retrofit as the text true or false in
     * is_camera_mapped; it can never be null, so the query parameter is never dropped.
     */
    @GET("v1/customer/{customer-uuid}/brirotia/fetch_cameras")
    @NotNull
    Call<BrirotiaCamerasResponse> fetchCameras(@Header("Authorization") @NotNull String authorization,
                                             @Path("customer-uuid") @NotNull String customerUuid,
                                             @Query("is_camera_mapped") boolean isMapped);

    @GET("v1/customer/{customer-uuid}/brirotia/integration/api_token")
    @NotNull
    Call<BrirotiaTokenResponse> fetchApiToken(@Header("Authorization") @NotNull String authorization,
                                            @Path("customer-uuid") @NotNull String customerUuid);

    /**
     * Both from and to are primitive longs, so both query values are always present; cameraId
     * fills the second path segment after the customer UUID.
     */
    @GET("v1/customer/{customer-uuid}/brirotia/camera/{camera-id}/sequences")
    @NotNull
    Call<BrirotiaTimeSequencesResponse> fetchSequences(@Header("Authorization") @NotNull String authorization,
                                                     @Path("customer-uuid") @NotNull String customerUuid,
                                                     @Path("camera-id") @NotNull String cameraId,
                                                     @Query("from") long from,
                                                     @Query("to") long to);

}
