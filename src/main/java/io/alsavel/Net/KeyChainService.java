package io.alsavel.Net;

import api.card.DeleteCardResponse;

import dx.b_2;
import dx.i_2;
import dx.o_2;
import dx.s_2;

import io.alsavel.models.GWalletInvitationResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Each call takes the full Authorization header value. The placeholder in its path is filled from
 * the parameter tagged with the same name.
 */
public interface KeyChainService {


  public enum Error {
    NoLocation,
    NoResponse,
    NoFilterLocation,
    NoInternet
  }

  @b_2("v1/card/{card-id}")
  @NotNull
  bx.b_2<DeleteCardResponse> deleteCard(@i_2("Authorization") @NotNull String code,
      @s_2("card-id")
          @NotNull String cardId);
  @o_2("v1/customer/{customer-id}/user/my/mobile/pass")
  @NotNull
  bx.b_2<GWalletInvitationResponse> createMobilePass(@i_2("Authorization") @NotNull String code,
      @s_2("customer-id")
          @NotNull String customerId);
}
