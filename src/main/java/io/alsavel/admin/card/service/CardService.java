/*
 * Declares the Retrofit calls for single-card work: reading card-format options, a badge type,
 * card sets, global settings and a card found by its number, and creating, updating and deleting
 * cards. Creation and update each come in two forms with different request models. Each method
 * only returns a Call that the caller must execute or enqueue, and the caller's Authorization
 * value is sent as a header.
 */
package io.alsavel.admin.card.service;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.alsavel.admin.card.model.CardFormatNumberModel;
import io.alsavel.admin.card.model.CardFormatOptionResponse;
import io.alsavel.admin.card.model.GlobalSettingResponse;

import api.card.BadgeTypeResponse;
import api.card.CardResponse;
import api.card.CardSetResponse;
import api.card.DeleteCardResponse;
import api.card.EditCardMercuryRequest;
import api.card.EditCardRequestModel;
import api.card.AddCardRequestModel;
import api.card.AddCardMercuryRequest;

import org.jetbrains.annotations.NotNull;

public interface CardService {

    public enum Order {
        ASC,
        DESC
    }

    /**
     * Only two failure kinds, and no method here returns them.
     */
    public enum Error {
        NoCardSet,
        NoResponse
    }

    public enum CardDateSettings {
        MANUAL,
        ON_SPECIFIC_DATE,
        ACTIVATE_AFTER_DAYS,
        DEACTIVATE_AFTER_DAYS_OF_ACTIVATION,
        IMMEDIATELY,
        NEVER_DEACTIVATE
    }

    /**
     * MANUAL exists both here and in CardDateSettings, but the two are separate enum types and
     * cannot stand in for each other.
     */
    public enum CardExemptSettings {
        MANUAL,
        DISABLE,
        ENABLE
    }

    /**
     * A customer-scoped GET with no query parameters.
     */
    @NotNull
    @GET("v1/customer/{customer-uuid}/card_format/select")
    public abstract Call<CardFormatOptionResponse> getCardFormatOptions(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid);

    @NotNull
    @GET("v1/customer/{customer-uuid}/badge_type/{badge-type-uuid}")
    public abstract Call<BadgeTypeResponse> getBadgeType(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Path("badge-type-uuid") @NotNull String badgeTypeUuid);

    /**
     * Card sets are read per location, not per customer like the format and badge-type reads.
     */
    @NotNull
    @GET("v1/location/{location-uuid}/cardset")
    public abstract Call<CardSetResponse> getCardSets(@Header("Authorization") @NotNull String authorization, @Path("location-uuid") @NotNull String locationUuid);


    /**
     * Declared without public, but interface methods are public anyway. This v1 create posts an
     * AddCardRequestModel to a user_location path, while createCardOfType is the v2
     * customer-scoped form with AddCardMercuryRequest.
     */
    @NotNull
    @POST("v1/user_location/{location-uuid}/card")
    abstract Call<CardResponse> createCard(@Header("Authorization") @NotNull String authorization,
                                  @Path("location-uuid") @NotNull String locationUuid,
                                  @Body @NotNull AddCardRequestModel addCardRequestModel);


    /**
     * The card number goes in the card_number query parameter, which Retrofit URL-encodes, on a
     * support path.
     */
    @NotNull
    @GET("v1/support/customer/{customer-uuid}/get_card_by_card_number")
    public abstract Call<CardFormatNumberModel> getCardByCardNumber(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Query("card_number") @NotNull String cardNumber);

    /**
     * This uses the same PUT path as updateCardByUuid. Only the body type differs, and it decides which JSON
     * fields are sent.
     */
    @NotNull
    @PUT("v1/card/{card-id}")
    public abstract Call<CardResponse> updateCard(@Header("Authorization") @NotNull String authorization, @Path("card-id") @NotNull String cardId, @Body @NotNull EditCardRequestModel editCardRequestModel);

    /**
     * Same DELETE path and response type as CardListService.deleteCard.
     */
    @NotNull
    @DELETE("v1/card/{card-id}")
    public abstract Call<DeleteCardResponse> deleteCard(@Header("Authorization") @NotNull String authorization, @Path("card-id") @NotNull String cardId);


    /**
     * The path variable is named card-uuid here and card-id in updateCard, but both fill the same
     * URL segment.
     */
    @NotNull
    @PUT("v1/card/{card-uuid}")
    public abstract Call<CardResponse> updateCardByUuid(@Header("Authorization") @NotNull String authorization, @Path("card-uuid") @NotNull String cardUuid, @Body @NotNull EditCardMercuryRequest editCardMercuryRequest);

    /**
     * card-type is a free String that is URL-encoded into the path; nothing here limits it to the
     * CardType constants.
     */
    @NotNull
    @POST("v2/customer/{customer-uuid}/card/{card-type}")
    public abstract Call<CardResponse> createCardOfType(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Path("card-type") @NotNull String cardType, @Body @NotNull AddCardMercuryRequest addCardMercuryRequest);

    /**
     * Reads customer-level global settings with a plain GET.
     */
    @NotNull
    @GET("v1/customer/{customer-uuid}/global_settings")
    public abstract Call<GlobalSettingResponse> getGlobalSettings(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid);

}
