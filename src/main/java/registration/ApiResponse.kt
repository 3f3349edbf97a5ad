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

        companion object {
            /** Now, as the wall-clock time in the card's location time zone. */
            @JvmStatic
            fun currentDate(info: RegistrationInfo): Date =
                DateUtils2.currentDateInZone(DateUtils2.DateFormatter, info.location.timezone)

            /** The card is for the current day in its location's time zone. */
            @JvmStatic
            fun isAccessible(info: RegistrationInfo): Boolean =
                DateUtils2.isSameDay(info.startDate, currentDate(info))
        }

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
