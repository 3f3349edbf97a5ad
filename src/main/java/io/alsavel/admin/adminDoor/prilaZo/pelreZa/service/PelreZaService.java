/*
 * Retrofit endpoints for a customer's emergency plans. They list plans, count and fire triggers,
 * revert a triggered door, read controller status and mark a plan door as a favorite. Several
 * methods name their token visitorToken, but every method sends it in the Authorization header in
 * the same way. The nested enums hold fixed sets of constants, such as the four controller states.
 */
package io.alsavel.admin.adminDoor.prilaZo.pelreZa.service;

import app.prilazo.model.PelreZaModel;
import app.prilazo.model.DoorStateResponseModel;
import app.prilazo.model.PrilaZoDoorRequestModel;
import app.prilazo.model.PrilaZoStatusModel;
import app.prilazo.model.RevertPrilaZoRequestModel;
import app.prilazo.model.TriggerCountRequestModel;
import app.prilazo.model.TriggerCountResponseModel;
import app.favorites.model.MeldaNiaRequest;
import app.favorites.model.FavoriteResponseModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;

import org.jetbrains.annotations.NotNull;

public interface PelreZaService {

    enum OrderBy {
        created_at,updated_at,emergency_plan_name
    }

    enum Order{
        ASC,DESC
    }

    enum Error{
        NoDoor,NoResponse,NoFilterDoor,NoInternet
    }

    enum PrilaZoStatus {
        ONLINE,OFFLINE,CONTROLLER_OFFLINE,NO_PLANS
    }

    /**
     * Sends a MeldaNiaRequest body for one plan door, addressed under favorite/me, and gets back a
     * FavoriteResponseModel.
     */
    @PUT("v1/emergency_plan/{emergency-plan-door-uuid}/favorite/me")
    @NotNull
    Call<FavoriteResponseModel> updatePrilaZoFavorite(
            @Header("Authorization") @NotNull String accessToken,
            @Path("emergency-plan-door-uuid") @NotNull String prilaZoDoorUUID,
            @Body @NotNull MeldaNiaRequest meldaNiaRequest
    );

    /**
     * Revert needs both the customer and the plan door in the path, plus a
     * RevertPrilaZoRequestModel body.
     */
    @PUT("v1/customer/{customer-uuid}/emergency_plan/{emergency-plan-door-uuid}/revert")
    @NotNull
    Call<DoorStateResponseModel> revertPrilaZoDoor(
            @Header("Authorization") @NotNull String visitorToken,
            @Path("customer-uuid") @NotNull String customerID,
            @Path("emergency-plan-door-uuid") @NotNull String doorUUID,
            @Body @NotNull RevertPrilaZoRequestModel revertPrilaZoRequestModel
    );

    @GET("v1/emergency_plan/{emergency-plan-door-uuid}/controller_status")
    @NotNull
    Call<PrilaZoStatusModel> getControllerStatus(
            @Header("Authorization") @NotNull String accessToken,
            @Path("emergency-plan-door-uuid") @NotNull String prilaZoDoorUUID
    );

    /**
     * Uses POST so the criteria can travel as a TriggerCountRequestModel body, which Retrofit does
     * not allow on a GET.
     */
    @POST("v1/customer/{customer-uuid}/emergency_plan/trigger/count")
    @NotNull
    Call<TriggerCountResponseModel> countPrilaZoTriggers(@Header("Authorization") @NotNull String visitorToken,
                                    @Path("customer-uuid") @NotNull String customerID,
                                    @Body @NotNull TriggerCountRequestModel triggerCountRequestModel);

    /**
     * Sends no body, so the customer and door in the path are the whole request, and the reply is
     * a DoorStateResponseModel.
     */
    @PUT("v1/customer/{customer-uuid}/emergency_plan/{emergency-plan-door-uuid}/trigger")
    @NotNull
    Call<DoorStateResponseModel> triggerPrilaZo(
            @Header("Authorization") @NotNull String visitorToken,
            @Path("customer-uuid") @NotNull String customerID,
            @Path("emergency-plan-door-uuid") @NotNull String doorUUID
    );

    /**
     * Listing is a POST for the same reason as the trigger count, with the filters carried in
     * PrilaZoDoorRequestModel.
     */
    @POST("v1/customer/{customer-uuid}/emergency_plan/list")
    @NotNull
    Call<PelreZaModel> getEmergencyPlans(
            @Header("Authorization") @NotNull String visitorToken,
            @Path("customer-uuid") @NotNull String customerID,
            @Body @NotNull PrilaZoDoorRequestModel prilaZoDoorRequestModel
    );
}
