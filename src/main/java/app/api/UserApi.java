package app.api;

import app.error.StatusResponse;
import auth.password.PasswordChangeRequest;
import http.Body;
import http.Header;
import http.POST;
import network.ApiCall;

import org.jetbrains.annotations.NotNull;

public interface UserApi {

    /**
     * bearerToken is sent unchanged as the whole Authorization header value.
     */
    @POST("v1/user/me/change_password")
    @NotNull
    ApiCall<StatusResponse> changePassword(
            @Header("Authorization") @NotNull final String bearerToken,
            @Body @NotNull final PasswordChangeRequest request
    );
}
