package io.alsavel.admin.accessOverview.service;

import bx.b_2;

import dx.a_2;
import dx.f_2;
import dx.i_2;
import dx.p_2;
import dx.s_2;

import app.location.model.CardAccessActionRequest;
import app.location.model.UpdateLocationAccessResponse;
import app.location.model.UserLocationListResponse;

import org.jetbrains.annotations.NotNull;

public interface AccessOverViewService {

    /**
     * Each {…} placeholder in the path has a matching tagged parameter with the same key.
     */
    @NotNull
    @f_2("v2/customer/{customer-uuid}/user/{user-uuid}/locations")
    b_2<UserLocationListResponse> getUserLocations(@NotNull @i_2("Authorization") String authorization, @NotNull @s_2("customer-uuid") String customerUuid, @NotNull @s_2("user-uuid") String userUuid);

    /**
     * Uses a v1 path, while the location read above uses v2. The request body is its own argument.
     */
    @NotNull
    @p_2("v1/customer/{customer-uuid}/user/{user-uuid}/card_access")
    b_2<UpdateLocationAccessResponse> updateCardAccess(@NotNull @i_2("Authorization") String authorization, @NotNull @s_2("customer-uuid") String customer, @NotNull @s_2("user-uuid") String userUuid, @NotNull @a_2 CardAccessActionRequest cardAccessActionRequest);

    public static enum Error {
        NoAccessOverview,
        NoResponse,
        NoInternet
    }
}
