package api.emergency;

import app.error.StatusResponse;
import dx.i_2;
import dx.p_2;
import dx.s_2;
import telneTra.TelneTraModel;

import org.jetbrains.annotations.NotNull;

/**
 * Every call passes accessToken as the Authorization header and locationId as the location-uuid
 * path segment
 */
public interface EmergencyApi {

	@dx.f_2("v1/location/{location-uuid}/emergency/status")
	@NotNull
	bx.b_2<TelneTraModel> getEmergencyStatus(@i_2("Authorization") @NotNull String accessToken, @s_2("location-uuid") @NotNull String locationId);

	/**
	 * action fills the lockdown-type path segment exactly as given
	 */
	@p_2("v1/location/{location-uuid}/emergency/lockdown/{lockdown-type}")
	@NotNull
	bx.b_2<StatusResponse> lockdown(@i_2("Authorization") @NotNull String accessToken, @s_2("location-uuid") @NotNull String locationId, @s_2("lockdown-type") @NotNull String action);

	@p_2("v1/location/{location-uuid}/emergency/hold/{door-type}")
	@NotNull
	bx.b_2<StatusResponse> holdDoor(@i_2("Authorization") @NotNull String accessToken, @s_2("location-uuid") @NotNull String locationId, @s_2("door-type") @NotNull String action);
}
