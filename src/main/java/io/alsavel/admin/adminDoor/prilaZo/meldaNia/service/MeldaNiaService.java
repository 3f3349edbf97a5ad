package io.alsavel.admin.adminDoor.prilaZo.meldaNia.service;

import app.favorites.model.MeldaNiaRequest;
import app.favorites.model.MeldaNiaModel;
import app.favorites.model.FavoriteResponseModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import app.prilazo.model.DoorStateResponseModel;
import app.prilazo.model.PrilaZoStatusModel;
import app.prilazo.model.RevertPrilaZoRequestModel;
import app.prilazo.model.TriggerCountResponseModel;

import org.jetbrains.annotations.NotNull;

import app.prilazo.model.PrilaZoDoorRequestModel;
import app.prilazo.model.TriggerCountRequestModel;
import retrofit2.http.GET;
import retrofit2.http.PUT;

/**
 * Retrofit endpoints for emergency plans. Each method returns a Call that runs only once, so clone
 * it to retry. The Authorization value goes out exactly as passed.
 */
public interface MeldaNiaService {

    enum Order {
        ASC,
        DESC
    }

    /**
     * name() returns these lowercase constants exactly as declared, so renaming one changes that
     * text.
     */
    enum OrderBy {
        created_at,
        is_inbuilt
    }

    enum Error {
        NoDoor,
        NoResponse,
        NoFilterDoor,
        NoInternet
    }


    @NotNull
    @POST("v1/customer/{customer-uuid}/emergency_plan/list")
    public abstract Call<MeldaNiaModel> f(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Body @NotNull PrilaZoDoorRequestModel prilaZoDoorRequestModel);

    @NotNull
    @PUT("v1/emergency_plan/{emergency-plan-uuid}/favorite/me")
    public abstract Call<FavoriteResponseModel> a(@Header("Authorization") @NotNull String authorization, @Path("emergency-plan-uuid") @NotNull String prilaZoUuid, @Body @NotNull MeldaNiaRequest meldaNiaRequest);

    @NotNull
    @POST("v1/customer/{customer-uuid}/emergency_plan/trigger/count")
    public abstract Call<TriggerCountResponseModel> d(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Body @NotNull TriggerCountRequestModel triggerCountRequestModel);

    /**
     * Trigger sends no body. The door is identified only by the customer and plan door UUIDs in
     * the path.
     */
    @NotNull
    @PUT("v1/customer/{customer-uuid}/emergency_plan/{emergency-plan-door-uuid}/trigger")
    public abstract Call<DoorStateResponseModel> e(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Path("emergency-plan-door-uuid") @NotNull String prilaZoDoorUuid);

    /**
     * Unlike trigger, revert needs a request body. Both calls return the same door-state model.
     */
    @NotNull
    @PUT("v1/customer/{customer-uuid}/emergency_plan/{emergency-plan-door-uuid}/revert")
    public abstract Call<DoorStateResponseModel> b(@Header("Authorization") @NotNull String authorization, @Path("customer-uuid") @NotNull String customerUuid, @Path("emergency-plan-door-uuid") @NotNull String prilaZoDoorUuid, @Body @NotNull RevertPrilaZoRequestModel revertPrilaZoRequestModel);

    /**
     * There is no customer segment here. Only the plan door UUID fills the path.
     */
    @NotNull
    @GET("v1/emergency_plan/{emergency-plan-door-uuid}/controller_status")
    public abstract Call<PrilaZoStatusModel> c(@Header("Authorization") @NotNull String authorization, @Path("emergency-plan-door-uuid") @NotNull String prilaZoDoorUuid);
}
