/*
 * Retrofit interface for a single PUT call that updates a user's custom attributes. The customer
 * and user ids fill the path segments, the token is sent as the Authorization header, and the
 * request object becomes the body.
 */
package app.repository;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Header;
import retrofit2.http.Path;
import app.customattributes.CustomAttributesModel;
import app.customattributes.CustomAttributesRequest;
import retrofit2.Call;

import org.jetbrains.annotations.NotNull;

public interface CustomAttributeApi {
  @PUT(value = "v1/customer/{customer-id}/user/{user-uuid}/custom_attribute")
  @NotNull
  Call<CustomAttributesModel> updateCustomAttribute(
          @Header(value = "Authorization") @NotNull String sToken,
          @Path(value = "customer-id") @NotNull String c_id,
          @Path(value = "user-uuid") @NotNull String u_id,
      @Body @NotNull CustomAttributesRequest request
  );
}
