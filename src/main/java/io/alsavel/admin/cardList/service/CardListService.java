/*
 * Declares the Retrofit calls behind card lists: fetching a customer's or a location's cards with
 * sort and filter parameters, and reading the static card-type and card-status lists. It also
 * covers per-card actions: resending an invitation, clearing APB with or without a body,
 * activating, deactivating and deleting. Each method returns a Call that does nothing until it is
 * executed or enqueued. Every call takes the Authorization header value from the caller.
 */
package io.alsavel.admin.cardList.service;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import app.model2.UserRoleModel;

import api.card.DeleteCardResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.cardlist.ActivateDeactivateCardResponse;
import app.cardlist.CardStatusModel;
import app.cardlist.ClearAntiPassBackModel;
import app.cardlist.CardListModel;
import app.cardlist.PutRequestClearAntiModel;

public interface  CardListService {
    /**
     * Mixes two sort directions with two field names in one enum; name() gives those exact
     * spellings, including the capital A in updated_At.
     */
    public enum Order {
        ASC,
        DESC,
        updated_At,
        created_at
    }

    /**
     * Failure kinds for callers; no method here returns them.
     */
    public enum Error {
        NoCardList,
        NoCardFilter,
        NoResponse,
        NoCardTypes,
        NoCardStatus,
        NoInternet
    }

    /**
     * Retrofit sends each List query as one repeated parameter per element, for example
     * card_status=ACTIVE&card_status=LOST, and an empty list adds no parameter at all. A null
     * userRole leaves user_role out.
     */
    @NotNull
    @GET("v1/customer/{customer-uuid}/card")
    public abstract Call<CardListModel> getCustomerCards(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Query("order_by") @NotNull String orderBy, @Query("order") @NotNull String order, @Query("user_uuid") @NotNull String userUuid, @Query("card_status") @NotNull List<String> cardStatuses, @Query("user_role") @Nullable String userRole, @Query("card_type") @NotNull List<String> cardTypes);

    /**
     * Lists are encoded the same way as in getCustomerCards. A null card_number drops the number filter.
     */
    @NotNull
    @GET("v1/user_location/{location-uuid}/card")
    public abstract Call<CardListModel> getLocationCards(@Header("Authorization") @NotNull String authorization, @Path("location-uuid") @NotNull String locationUuid, @Query("order_by") @NotNull String orderBy, @Query("order") @NotNull String order, @Query("card_number") @Nullable String cardNumber, @Query("card_status") @NotNull List<String> cardStatuses, @Query("card_type") @NotNull List<String> cardTypes);

    /**
     * The cardId argument fills the invitate-id segment, and the reply is parsed as
     * ClearAntiPassBackModel.
     */
    @NotNull
    @POST("v1/invitation/{invitate-id}/resend")
    public abstract Call<ClearAntiPassBackModel> resendInvitation(@Header("Authorization") @NotNull String authorization, @Path("invitate-id") @NotNull String cardId);

    /**
     * This uses the same PUT path as clearApbWithOptions but sends no body.
     */
    @NotNull
    @PUT("v1/card/{card-id}/apb/clear")
    public abstract Call<ClearAntiPassBackModel> clearApb(@Header("Authorization") @NotNull String authorization, @Path("card-id") @NotNull String cardId);

    /**
     * Same DELETE path and response type as CardService.deleteCard.
     */
    @NotNull
    @DELETE("v1/card/{card-id}")
    public abstract Call<DeleteCardResponse> deleteCard(@Header("Authorization") @NotNull String authorization, @Path("card-id") @NotNull String cardId);

    /**
     * Static JSON resource under v1/static, fetched with the Authorization header all the same.
     */
    @NotNull
    @GET("v1/static/card_types.json")
    public abstract Call<List<UserRoleModel>> getCardTypes(@Header("Authorization") @NotNull String authorization);

    /**
     * Statuses come back as a JSON list of CardStatusModel objects, not as CardStatus enum values.
     */
    @NotNull
    @GET("v1/static/card_status.json")
    public abstract Call<List<CardStatusModel>> getCardStatuses(@Header("Authorization") @NotNull String authorization);

    /**
     * The PutRequestClearAntiModel body is what sets this apart from clearApb. The path variable
     * is named card_uuid here, but it fills the same segment.
     */
    @NotNull
    @PUT("v1/card/{card_uuid}/apb/clear")
    public abstract Call<ClearAntiPassBackModel> clearApbWithOptions(@Header("Authorization") @NotNull String authorization, @Path("card_uuid") @NotNull String cardUuid, @Body @NotNull PutRequestClearAntiModel putRequestClearAntiModel);


    /**
     * Activation is a PUT with no body, scoped by both customer and card. Putting PUT before
     * NotNull changes nothing.
     */
    @PUT("v1/customer/{customer_uuid}/card/{card_uuid}/activate")
    @NotNull
  abstract   Call<ActivateDeactivateCardResponse> activateCard(
            @Header("Authorization") @NotNull  String authorization,
            @Path("customer_uuid") @NotNull String customerUuid,
            @Path("card_uuid") @NotNull String cardUuid);

    /**
     * Mirror of activateCard, with deactivate as the last segment and the same response type.
     */
    @PUT("v1/customer/{customer_uuid}/card/{card_uuid}/deactivate")
    @NotNull
    abstract   Call<ActivateDeactivateCardResponse> deactivateCard(
            @Header("Authorization") @NotNull  String authorization,
            @Path("customer_uuid") @NotNull String customerUuid,
            @Path("card_uuid") @NotNull String cardUuid);
}
