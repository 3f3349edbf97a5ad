/*
 * Retrofit calls on v1/user/me, both returning UserResponse with the token as Authorization: GET
 * reads the user, and PUT sends Credentials as the request body.
 */
package api.user;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import request.Credentials;
import user.UserResponse;

import org.jetbrains.annotations.NotNull;

public interface UserApi {

	@GET("v1/user/me")
	@NotNull
	retrofit2.Call<UserResponse> getUser(@Header("Authorization") @NotNull String accessToken);

	@PUT("v1/user/me")
	@NotNull
	retrofit2.Call<UserResponse> updateUser(@Header("Authorization") @NotNull String accessToken, @retrofit2.http.Body @NotNull Credentials credentials);

}
