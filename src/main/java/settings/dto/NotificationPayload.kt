package settings.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of the notification settings PUTs (SettingsApi): one item per notification, each with its
 * email, push and text switches. The same items come back in VisitorNotificationResult.
 */
data class NotificationPayload(
    @SerializedName("notifications")
    val notifications: List<NotificationItem>
) {
    data class NotificationItem(
        @SerializedName("settings")
        val settings: NotificationFlags,
        @SerializedName("name")
        val name: String?
    ) {
        data class NotificationFlags(
            @SerializedName("email")
            val email: Boolean,
            @SerializedName("push")
            val push: Boolean,
            @SerializedName("text")
            val text: Boolean
        )
    }
}
