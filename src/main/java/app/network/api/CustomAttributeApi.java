/*
 * Retrofit interface: the call puts the customer and user ids into the path, sends the token
 * unchanged as the Authorization header, and returns a Call that runs only when executed or
 * enqueued.
 */
package app.network.api;

import app.customattributes.CustomAttributesModel;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.Call;

import org.jetbrains.annotations.NotNull;

public interface CustomAttributeApi {
    @GET("v1/customer/{customer-id}/user/{user-uuid}/custom_attribute")
    @NotNull
    Call<CustomAttributesModel> fetchCustomAttributes(@Header("Authorization") @NotNull String access, @Path("customer-id") @NotNull String customerUuid, @Path("user-uuid") @NotNull String userUuid);

}
