package settings.dto

import com.google.gson.annotations.SerializedName

/**
 * The notification settings sent to v1/user/me/settings(/visitor): one item per notification,
 * each with its email, push and text flags.
 */
data class NotificationPayload(
    @SerializedName("notifications") val notifications: List<NotificationItem>
) {
    data class NotificationItem(
        @SerializedName("settings") val settings: NotificationFlags,
        @SerializedName("name") val name: String?
    ) {
        data class NotificationFlags(
            @SerializedName("email") val email: Boolean,
            @SerializedName("push") val push: Boolean,
            @SerializedName("text") val text: Boolean
        )
    }
}
