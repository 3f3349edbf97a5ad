/*
 * Gson model for a status-change reply, whose "data" reuses the upcoming-visitor Data type and may
 * be null.
 */
package app.status.model

import com.google.gson.annotations.SerializedName
import app.status.model.UpcomingVisitorResponse.Data as Invitation
import app.status.model.UpcomingVisitorResponse.Meta

data class ChangedStatusResponse(
    @SerializedName("data")
    val invitationList: Invitation?,
    @SerializedName("meta")
    val meta: Meta
)
