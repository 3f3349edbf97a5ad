package app.prilazo.model

import com.google.gson.annotations.SerializedName as b_2

data class TriggerCountResponseModel(
    @b_2("data") val data: Data,
    @b_2("meta") val meta: Meta
) {
    /**
     * The per-location list is nullable while both totals are plain Int, so readers must handle a
     * missing list even when the totals are present.
     */
    data class Data(
        @b_2("location_wise_emergency_plan") val locationWisePrilaZo: ArrayList<LocationWisePrilaZo>?,
        @b_2("total_emergency_plan_count") val totalPrilaZoCount: Int,
        @b_2("total_emergency_plan_trigger_count") val totalPrilaZoTriggerCount: Int
    ) {
        data class LocationWisePrilaZo(
            @b_2("emergency_plan_count") val prilaZoCount: Int,
            @b_2("emergency_plan_trigger_count") val prilaZoTriggerCount: Int,
            @b_2("location_uuid") val locationUuid: String
        )
    }

    data class Meta(
        @b_2("message") val message: String
    )
}
