package app.repository;

import http.Body;
import http.Endpoint;
import http.Header;
import http.Path;
import app.customattributes.CustomAttributesModel;
import app.customattributes.CustomAttributesRequest;
import network.ApiCall;

import org.jetbrains.annotations.NotNull;

public interface CustomAttributeApi {
  /**
   * c_id and u_id fill the two path placeholders. sToken is sent unchanged as the Authorization
   * header.
   */
  @Endpoint(value = "v1/customer/{customer-id}/user/{user-uuid}/custom_attribute")
  @NotNull
  ApiCall<CustomAttributesModel> updateCustomAttribute(
          @Header(value = "Authorization") @NotNull String sToken,
          @Path(value = "customer-id") @NotNull String c_id,
          @Path(value = "user-uuid") @NotNull String u_id,
      @Body @NotNull CustomAttributesRequest request
  );
}
