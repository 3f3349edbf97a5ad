/*
 * Retrofit endpoint definitions for deleting a card and creating a mobile pass. Each call takes
 * the raw Authorization header value, fills its path placeholder from the argument and returns a
 * Call that has not yet run.
 */
package io.alsavel.Net;

import api.card.DeleteCardResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.alsavel.models.GWalletInvitationResponse;

import org.jetbrains.annotations.NotNull;

public interface KeyChainService {


  /**
   * Error kinds covering location, response and connectivity failures.
   */
  public enum Error {
    NoLocation,
    NoResponse,
    NoFilterLocation,
    NoInternet
  }

  @DELETE("v1/card/{card-id}")
  @NotNull
  retrofit2.Call<DeleteCardResponse> deleteCard(@Header("Authorization") @NotNull String code,
      @Path("card-id")
          @NotNull String cardId);
  @POST("v1/customer/{customer-id}/user/my/mobile/pass")
  @NotNull
  retrofit2.Call<GWalletInvitationResponse> createMobilePass(@Header("Authorization") @NotNull String code,
      @Path("customer-id")
          @NotNull String customerId);
}
