package settings.dto

import com.google.gson.annotations.SerializedName

/**
 * The settings call's reply: data holds the stored notifications, read back by name.
 */
data class VisitorNotificationResult(
    @SerializedName("data") val data: NotificationPayload?
)
