package api.settings;

import settings.dto.NotificationPayload;
import settings.dto.VisitorNotificationResult;

import bx.b_2;
import dx.a_2;
import dx.i_2;
import dx.k;
import dx.p_2;

import org.jetbrains.annotations.NotNull;

/**
 * Both calls send a JSON NotificationPayload and return the same result type; only the path
 * differs.
 */
public interface SettingsApi {
    @k("Content-Type: application/json")
    @p_2("v1/user/me/settings/visitor")
    @NotNull
    b_2<VisitorNotificationResult> updateVisitorSettings(@i_2("Authorization") @NotNull String token, @a_2 @NotNull NotificationPayload request);

    @k("Content-Type: application/json")
    @p_2("v1/user/me/settings")
    @NotNull
    b_2<VisitorNotificationResult> updateSettings(@i_2("Authorization") @NotNull String authToken, @a_2 @NotNull NotificationPayload request);
}
