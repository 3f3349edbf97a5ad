package registration

import com.google.gson.annotations.SerializedName
import io.alsavel.core.utils.DateUtils2
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import java.util.Date
import questions.QuestionItem

/**
 * Reply of the registration questionnaire calls: one registration card in data.
 */
data class ApiResponse(
    @SerializedName("data")
    val data: RegistrationInfo?
) {
    /**
     * One registration card (a day at a location). status is not read from the JSON: the
     * reservation list sets it from statusInfo.
     */
    data class RegistrationInfo(
        @SerializedName("uuid")
        val uuid: String?,
        @SerializedName("date")
        val date: String?,
        @SerializedName("registration_questionnaire_uuid")
        val registrationQuestionnaireUuid: String?,
        @SerializedName("reason")
        val reason: String?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("location")
        val location: Location,
        @SerializedName("status")
        val statusInfo: StatusInfo?,
        @SerializedName("is_capacity_reached")
        val isCapacityReached: Boolean?
    ) {
        @Transient
        var status: RegistrationStatus? = null

        /** The card's day ("yyyy/MM/dd", as the day picker reads it). */
        val startDate: Date
            get() = DateUtils2.parseDate(date, "yyyy/MM/dd")

        /** The check-in questionnaire's questions, read by QuestionnaireFragment. */
        @SerializedName("questions")
        val questions: ArrayList<QuestionItem>? = null

        /** The day's check-in hours, read by the day picker. */
        @SerializedName("check_in_window")
        val checkInWindow: CheckInWindow? = null

        @SerializedName("check_in_config")
        val checkInConfig: CheckInConfig? = null

        /** The admin's answer to a registration (status "approved" or "denied"). */
        @SerializedName("approval")
        val approval: Approval? = null

        companion object {
            /** Now, as the wall-clock time in the card's location time zone. */
            @JvmStatic
            fun currentDate(info: RegistrationInfo): Date =
                DateUtils2.currentDateInZone(DateUtils2.DateFormatter, info.location.timezone)

            /** The card is for the current day in its location's time zone. */
            @JvmStatic
            fun isAccessible(info: RegistrationInfo): Boolean =
                DateUtils2.isSameDay(info.startDate, currentDate(info))

            /**
             * The registration states the day picker tells apart, by the status value (the
             * RegistrationStatus names in lower case, as the stand-in server sends them).
             */
            private fun hasStatus(info: RegistrationInfo, value: String): Boolean =
                info.statusInfo?.value.equals(value, ignoreCase = true)

            @JvmStatic
            fun isRegistrationNotOpen(info: RegistrationInfo): Boolean = hasStatus(info, "registration_not_open")

            @JvmStatic
            fun isRegistrationClosed(info: RegistrationInfo): Boolean = hasStatus(info, "registration_closed")

            @JvmStatic
            fun isRegistrationOpen(info: RegistrationInfo): Boolean = hasStatus(info, "registration_open")

            @JvmStatic
            fun isCheckInOpen(info: RegistrationInfo): Boolean = hasStatus(info, "check_in_open")

            @JvmStatic
            fun isRegistered(info: RegistrationInfo): Boolean = hasStatus(info, "registered")

            @JvmStatic
            fun isCapacityReached(info: RegistrationInfo): Boolean = info.isCapacityReached == true

            /**
             * Now (HH:mm) lies between the window's start, less checkInTimeLimit minutes, and its
             * end. A window without both times has no limit.
             */
            @JvmStatic
            fun isWithinCheckInTime(startTime: String?, endTime: String?, checkInTimeLimit: Int?): Boolean {
                if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) return true
                val now = java.util.Calendar.getInstance()
                val minute = now[java.util.Calendar.HOUR_OF_DAY] * 60 + now[java.util.Calendar.MINUTE]
                val start = minuteOfDay(startTime) - (checkInTimeLimit ?: 0)
                return minute in start..minuteOfDay(endTime)
            }

            private fun minuteOfDay(time: String): Int {
                val parts = time.split(":")
                return parts[0].trim().toInt() * 60 + (parts.getOrNull(1)?.trim()?.toInt() ?: 0)
            }
        }

        data class CheckInWindow(
            @SerializedName("start_time")
            val startTime: String?,
            @SerializedName("end_time")
            val endTime: String?
        )

        data class CheckInConfig(
            @SerializedName("check_in_time_limit")
            val checkInTimeLimit: Int?
        )

        data class Approval(
            @SerializedName("status")
            val status: String?
        )

        data class Location(
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("timezone")
            val timezone: String?
        )

        data class StatusInfo(
            @SerializedName("value")
            val value: String?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("label")
            val label: String?
        )
    }
}
