package app.doorlist2

import com.google.gson.annotations.SerializedName as b_2

data class ScheduleModel(
    @b_2("data")
    val scheduleList: List<Schedule>,
    @b_2("meta")
    val meta: Meta
) {
    data class Schedule(
        @b_2("created_at")
        val createdAt: String,
        @b_2("days")
        val days: List<Any>,
        @b_2("description")
        val description: String,
        @b_2("id")
        val id: String,
        @b_2("location_uuid")
        val locationUuid: String,
        @b_2("name")
        val name: String,
        @b_2("property_id")
        val propertyId: String,
        @b_2("s")
        val s: String,
        @b_2("updated_at")
        val updatedAt: String,
        @b_2("uuid")
        val uuid: String,
        @b_2("is_on")
        val isOn: Boolean?
    )

    data class Meta(
        @b_2("message")
        val message: String
    )
}
