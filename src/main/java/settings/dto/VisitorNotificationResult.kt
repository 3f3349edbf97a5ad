package settings.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply of the notification settings PUTs: the stored notification items under data.
 */
data class VisitorNotificationResult(
    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("notifications")
        val notifications: List<NotificationPayload.NotificationItem>?
    )
}
