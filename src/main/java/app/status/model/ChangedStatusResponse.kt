package app.status.model

import com.google.gson.annotations.SerializedName as b_2
import app.status.model.UpcomingVisitorResponse.Data as Invitation
import app.status.model.UpcomingVisitorResponse.Meta

/**
 * invitationList holds a single Invitation, which may be null.
 */
data class ChangedStatusResponse(
    @b_2("data")
    val invitationList: Invitation?,
    @b_2("meta")
    val meta: Meta
)
