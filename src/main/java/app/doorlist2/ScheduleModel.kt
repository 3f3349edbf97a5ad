/*
 * Gson model for a schedule list reply, where the JSON "data" array becomes scheduleList and
 * "meta" carries a message.
 */
package app.doorlist2

import com.google.gson.annotations.SerializedName

data class ScheduleModel(
    @SerializedName("data")
    val scheduleList: List<Schedule>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * days is List<Any>, so Gson fills it with generic values such as numbers, strings or maps,
     * not a typed class. isOn is the only field declared nullable.
     */
    data class Schedule(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("days")
        val days: List<Any>,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("location_uuid")
        val locationUuid: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("property_id")
        val propertyId: String,
        @SerializedName("s")
        val s: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("is_on")
        val isOn: Boolean?
    )

    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
