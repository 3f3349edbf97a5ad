package app.brirotia.api;

import brirotia.dto.BrirotiaCamerasResponse;
import brirotia.dto.BrirotiaStatusResponse;
import brirotia.dto.BrirotiaTimeSequencesResponse;
import brirotia.dto.BrirotiaTokenResponse;
import bx.b_2;
import dx.f_2;
import dx.i_2;
import dx.s_2;
import dx.t_2;

import org.jetbrains.annotations.NotNull;

/**
 * Every endpoint sits under v1/customer/{customer-uuid}/brirotia and takes the raw Authorization
 * value plus the customer UUID that fills that path segment.
 */
public interface BrirotiaApi {

    @f_2("v1/customer/{customer-uuid}/brirotia/integration/is_installed")
    @NotNull
    b_2<BrirotiaStatusResponse> checkInstalled(@i_2("Authorization") @NotNull String authorization,
                                              @s_2("customer-uuid") @NotNull String customerUuid);

    /**
     * isMapped goes out as the query name is_camera_mapped, so renaming the Java parameter changes
     * nothing on the wire.
     */
    @f_2("v1/customer/{customer-uuid}/brirotia/fetch_cameras")
    @NotNull
    b_2<BrirotiaCamerasResponse> fetchCameras(@i_2("Authorization") @NotNull String authorization,
                                             @s_2("customer-uuid") @NotNull String customerUuid,
                                             @t_2("is_camera_mapped") boolean isMapped);

    @f_2("v1/customer/{customer-uuid}/brirotia/integration/api_token")
    @NotNull
    b_2<BrirotiaTokenResponse> fetchApiToken(@i_2("Authorization") @NotNull String authorization,
                                            @s_2("customer-uuid") @NotNull String customerUuid);

    /**
     * cameraId fills {camera-id}; from and to keep their names as query keys.
     */
    @f_2("v1/customer/{customer-uuid}/brirotia/camera/{camera-id}/sequences")
    @NotNull
    b_2<BrirotiaTimeSequencesResponse> fetchSequences(@i_2("Authorization") @NotNull String authorization,
                                                     @s_2("customer-uuid") @NotNull String customerUuid,
                                                     @s_2("camera-id") @NotNull String cameraId,
                                                     @t_2("from") long from,
                                                     @t_2("to") long to);

}
