/*
 * Gson mapping for the emergency plan trigger count response. JSON keys named emergency_plan are
 * read into the PrilaZo-named fields, so a field can be renamed without changing the JSON only
 * while its SerializedName stays the same.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName

data class TriggerCountResponseModel(
    @SerializedName("data") val data: Data,
    @SerializedName("meta") val meta: Meta
) {
    /**
     * The per-location list is nullable, so callers must handle it being absent.
     */
    data class Data(
        @SerializedName("location_wise_emergency_plan") val locationWisePrilaZo: ArrayList<LocationWisePrilaZo>?,
        @SerializedName("total_emergency_plan_count") val totalPrilaZoCount: Int,
        @SerializedName("total_emergency_plan_trigger_count") val totalPrilaZoTriggerCount: Int
    ) {
        data class LocationWisePrilaZo(
            @SerializedName("emergency_plan_count") val prilaZoCount: Int,
            @SerializedName("emergency_plan_trigger_count") val prilaZoTriggerCount: Int,
            @SerializedName("location_uuid") val locationUuid: String
        )
    }

    data class Meta(
        @SerializedName("message") val message: String
    )
}
