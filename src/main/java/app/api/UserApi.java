/*
 * Retrofit interface for changing the signed-in user's password: the call POSTs the request object
 * as the body and the status arrives as a StatusResponse.
 */
package app.api;

import app.error.StatusResponse;
import auth.password.PasswordChangeRequest;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.Call;

import org.jetbrains.annotations.NotNull;

public interface UserApi {

    /**
     * The Authorization header is sent exactly as the caller passes it. The returned Call does
     * nothing until it is executed or enqueued.
     */
    @POST("v1/user/me/change_password")
    @NotNull
    Call<StatusResponse> changePassword(
            @Header("Authorization") @NotNull final String bearerToken,
            @Body @NotNull final PasswordChangeRequest request
    );
}
