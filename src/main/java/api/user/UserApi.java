package api.user;

import dx.f_2;
import dx.i_2;
import dx.p_2;
import request.Credentials;
import user.UserProfile;

import org.jetbrains.annotations.NotNull;

public interface UserApi {

	@f_2("v1/user/me")
	@NotNull
	bx.b_2<UserProfile> getUser(@i_2("Authorization") @NotNull String accessToken);

	@p_2("v1/user/me")
	@NotNull
	bx.b_2<UserProfile> updateUser(@i_2("Authorization") @NotNull String accessToken, @dx.a_2 @NotNull Credentials credentials);

}
