/*
 * Request body serialized by Gson, carrying a cancellation reason and the uuid of the status to
 * set.
 */
package io.alsavel.admin.visitorManagement.addVisitor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeleteVisitorRequest(
    @SerializedName("cancel_reason")
    val cancelReason: String,
    @SerializedName("status_uuid")
    val statusUuid: String
)
