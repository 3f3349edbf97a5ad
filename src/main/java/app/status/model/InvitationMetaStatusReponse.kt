package app.status.model

import com.google.gson.annotations.SerializedName as b_2

data class InvitationMetaStatusReponse(
    @b_2("data")
    val `data`: Data,
    @b_2("meta")
    val meta: Meta
) {
    data class Data(
        @b_2("allowed_manual_status_changes")
        val allowedManualStatusChanges: List<Any>,
        @b_2("default_filters")
        val defaultFilters: DefaultFilters
    ) {
        data class DefaultFilters(
            @b_2("statuses")
            val statuses: List<Statuse>
        ) {
            /**
             * One status entry; createdAt and updatedAt stay raw strings, not parsed dates.
             */
            data class Statuse(
                @b_2("created_at")
                val createdAt: String,
                @b_2("description")
                val description: String,
                @b_2("name")
                val name: String,
                @b_2("updated_at")
                val updatedAt: String,
                @b_2("uuid")
                val uuid: String
            )
        }
    }

    data class Meta(
        @b_2("message")
        val message: String
    )
}
