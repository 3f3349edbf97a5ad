/*
 * Gson model for a reply that carries the allowed manual status changes, the default status
 * filters and a message. The nested types follow the JSON nesting: data, then default_filters,
 * then statuses.
 */
package app.status.model

import com.google.gson.annotations.SerializedName

data class InvitationMetaStatusReponse(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * The element type is Any, so Gson fills this list with generic maps, strings or Double
     * numbers instead of a model class.
     */
    data class Data(
        @SerializedName("allowed_manual_status_changes")
        val allowedManualStatusChanges: List<Any>,
        @SerializedName("default_filters")
        val defaultFilters: DefaultFilters
    ) {
        data class DefaultFilters(
            @SerializedName("statuses")
            val statuses: List<Statuse>
        ) {
            /**
             * Each status entry keeps its timestamps as raw strings, without parsing them.
             */
            data class Statuse(
                @SerializedName("created_at")
                val createdAt: String,
                @SerializedName("description")
                val description: String,
                @SerializedName("name")
                val name: String,
                @SerializedName("updated_at")
                val updatedAt: String,
                @SerializedName("uuid")
                val uuid: String
            )
        }
    }

    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
