/*
 * Declares Retrofit calls for a location's emergency features. One call reads the emergency
 * status; two PUT calls set a lockdown or hold doors, with the lockdown or door kind sent as a
 * path segment. Every call puts the given token in the Authorization header and the location UUID
 * in the path.
 */
package api.emergency;

import app.error.StatusResponse;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import telneTra.TelneTraModel;

import org.jetbrains.annotations.NotNull;

public interface EmergencyApi {

	@retrofit2.http.GET("v1/location/{location-uuid}/emergency/status")
	@NotNull
	retrofit2.Call<TelneTraModel> getEmergencyStatus(@Header("Authorization") @NotNull String accessToken, @Path("location-uuid") @NotNull String locationId);

	@PUT("v1/location/{location-uuid}/emergency/lockdown/{lockdown-type}")
	@NotNull
	retrofit2.Call<StatusResponse> lockdown(@Header("Authorization") @NotNull String accessToken, @Path("location-uuid") @NotNull String locationId, @Path("lockdown-type") @NotNull String action);

	@PUT("v1/location/{location-uuid}/emergency/hold/{door-type}")
	@NotNull
	retrofit2.Call<StatusResponse> holdDoor(@Header("Authorization") @NotNull String accessToken, @Path("location-uuid") @NotNull String locationId, @Path("door-type") @NotNull String action);
}
