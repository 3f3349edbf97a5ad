/*
 * Declares the Retrofit calls for AC PINs: delete or edit one PIN by its uuid, or create or
 * generate one under a user location. Each method returns a Call that the caller must execute or
 * enqueue. The Authorization header carries the given token unchanged.
 */
package app.pin.flow

import app.pin.AddPinRequest
import app.pin.DeletePinResponse
import app.pin.EditPinRequestModel
import app.pin.GeneratePinRequest
import app.pin.GeneratePinResponse
import app.pin.PinResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The AC PIN client (ServiceRegistry 38 on ac-api, 39 on mercury-ac-api), as PinSession's
 * requests call it.
 */
interface AcDeviceClient {

    /**
     * Sends a DELETE for the PIN whose uuid fills the path.
     */
    @DELETE("v1/pin/{pin-uuid}")
    fun createApiCall(
        @Header("Authorization") accessToken: String,
        @Path("pin-uuid") pinUuid: String
    ): Call<DeletePinResponse>

    /**
     * fetchAttributes and updateAttributes send the same POST with an AddPinRequest body, which
     * creates a PIN under the user location.
     */
    @POST("v1/user_location/{user-location-uuid}/pin")
    fun fetchAttributes(
        @Header("Authorization") accessToken: String,
        @Path("user-location-uuid") userLocationUuid: String,
        @Body request: AddPinRequest
    ): Call<PinResponse>

    @POST("v1/user_location/{user-location-uuid}/pin")
    fun updateAttributes(
        @Header("Authorization") accessToken: String,
        @Path("user-location-uuid") userLocationUuid: String,
        @Body request: AddPinRequest
    ): Call<PinResponse>

    /**
     * validationPin fills the user-location-uuid segment. requestMercuryPin below sends the
     * identical request.
     */
    @POST("v1/user_location/{user-location-uuid}/pin/generate")
    fun requestPin(
        @Header("Authorization") token: String,
        @Path("user-location-uuid") validationPin: String,
        @Body requestBody: GeneratePinRequest
    ): Call<GeneratePinResponse>

    @POST("v1/user_location/{user-location-uuid}/pin/generate")
    fun requestMercuryPin(
        @Header("Authorization") token: String,
        @Path("user-location-uuid") validationPin: String,
        @Body requestBody: GeneratePinRequest
    ): Call<GeneratePinResponse>

    /**
     * Sends a PUT with the edited fields to the PIN's uuid.
     */
    @PUT("v1/pin/{pin-uuid}")
    fun editPin(
        @Header("Authorization") accessToken: String,
        @Path("pin-uuid") pinUuid: String,
        @Body params: EditPinRequestModel
    ): Call<PinResponse>
}
