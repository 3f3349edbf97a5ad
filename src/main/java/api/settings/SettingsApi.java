/*
 * Retrofit declarations for two JSON PUT calls that each send a NotificationPayload with a
 * caller-supplied Authorization header and decode a VisitorNotificationResult; one targets the
 * visitor settings path, the other the general user settings path.
 */
package api.settings;

import settings.dto.NotificationPayload;
import settings.dto.VisitorNotificationResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

import org.jetbrains.annotations.NotNull;

public interface SettingsApi {
    /**
     * Retrofit sends the token string verbatim as the header value, so any scheme prefix must
     * already be part of it.
     */
    @Headers("Content-Type: application/json")
    @PUT("v1/user/me/settings/visitor")
    @NotNull
    Call<VisitorNotificationResult> updateVisitorSettings(@Header("Authorization") @NotNull String token, @Body @NotNull NotificationPayload request);

    @Headers("Content-Type: application/json")
    @PUT("v1/user/me/settings")
    @NotNull
    Call<VisitorNotificationResult> updateSettings(@Header("Authorization") @NotNull String authToken, @Body @NotNull NotificationPayload request);
}
