/*
 * Describes the JSON body of a multi-day visitor reply as nested Kotlin data classes, whose
 * @SerializedName annotations map each snake_case JSON key to a camelCase property. The outer
 * object holds a list of Data entries and one Meta message. Each Data entry carries badge, NDA,
 * photo, floor group and visitor type objects, and may also carry a Building object that repeats
 * those fields with its own nested classes. No logic runs here: the types only hold what the
 * deserializer fills in, and data class equality compares every constructor property, lists
 * included.
 */
package app.visitor.multiday

import com.google.gson.annotations.SerializedName

/**
 * Top-level shape is a JSON object with a "data" array and a "meta" object; an empty array gives
 * an empty list.
 */
data class MultiDayResponse(
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * Building is the only property declared nullable, so a missing or null "building" key is
     * expected. When Gson reads this class it sets fields reflectively and does not enforce Kotlin
     * nullability, so a missing non-null key still leaves null in that property and fails only
     * when it is read.
     */
    data class Data(
        @SerializedName("access_groups")
        val accessGroups: List<Any>,
        @SerializedName("badge")
        val badge: Badge,
        @SerializedName("check_in_fields")
        val checkInFields: List<Any>,
        @SerializedName("floor_group")
        val floorGroup: FloorGroup,
        @SerializedName("multi_day_schedule_enabled")
        val multiDayScheduleEnabled: Boolean,
        @SerializedName("nda")
        val nda: Nda,
        @SerializedName("nda_template")
        val ndaTemplate: String,
        @SerializedName("photo")
        val photo: Photo,
        @SerializedName("qr_code_enabled")
        val qrCodeEnabled: Boolean,
        @SerializedName("settings_uuid")
        val settingsUuid: String,
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("visitor_type")
        val visitorType: VisitorType,
        @SerializedName("building")
        val building: Building?
    ) {
        /**
         * The two custom field classes below are separate types with identical fields, so code
         * that handles both must treat each type on its own or map one to the other.
         */
        data class Badge(
            @SerializedName("branding")
            val branding: Branding,
            @SerializedName("custom_field1")
            val customField1: CustomField1,
            @SerializedName("custom_field2")
            val customField2: CustomField2,
            @SerializedName("custom_message")
            val customMessage: String,
            @SerializedName("is_enabled")
            val isEnabled: Boolean,
            @SerializedName("time_of_entry")
            val timeOfEntry: Boolean,
            @SerializedName("visitor_photo")
            val visitorPhoto: Boolean
        ) {
            data class Branding(
                @SerializedName("selected")
                val selected: String
            )

            data class CustomField1(
                @SerializedName("label")
                val label: Boolean,
                @SerializedName("selected")
                val selected: String
            )

            data class CustomField2(
                @SerializedName("label")
                val label: Boolean,
                @SerializedName("selected")
                val selected: String
            )
        }

        data class FloorGroup(
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String
        )

        /**
         * validityDays is an Int, so a fractional or out-of-range JSON number makes parsing throw
         * rather than round.
         */
        data class Nda(
            @SerializedName("allow_skipping")
            val allowSkipping: Boolean,
            @SerializedName("is_enabled")
            val isEnabled: Boolean,
            @SerializedName("must_re_sign")
            val mustReSign: Boolean,
            @SerializedName("validity_days")
            val validityDays: Int
        )

        data class Photo(
            @SerializedName("is_enabled")
            val isEnabled: Boolean
        )

        /**
         * Timestamps stay as raw strings, and no date parsing happens here, so ordering or
         * comparing them needs a conversion first.
         */
        data class VisitorType(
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
        /**
         * Repeats every Data field except building itself. Its nested Badge, Nda, Photo and
         * VisitorType are declared inside Building, so within this class those names resolve to
         * the Building versions, not Data's. The two sets are distinct types even where their
         * fields match, so values cannot be passed between them without copying. floorGroup is
         * typed Any here, so unlike in Data it may arrive as a map, null or another JSON value.
         */
        data class Building(
            @SerializedName("access_groups")
            val accessGroups: List<Any>,
            @SerializedName("badge")
            val badge: Badge,
            @SerializedName("check_in_fields")
            val checkInFields: List<Any>,
            @SerializedName("floor_group")
            val floorGroup: Any,
            @SerializedName("multi_day_schedule_enabled")
            val multiDayScheduleEnabled: Boolean,
            @SerializedName("nda")
            val nda: Nda,
            @SerializedName("nda_template")
            val ndaTemplate: String,
            @SerializedName("photo")
            val photo: Photo,
            @SerializedName("qr_code_enabled")
            val qrCodeEnabled: Boolean,
            @SerializedName("settings_uuid")
            val settingsUuid: String,
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("visitor_type")
            val visitorType: VisitorType
        ) {
            data class Badge(
                @SerializedName("branding")
                val branding: Branding,
                @SerializedName("custom_field1")
                val customField1: CustomField1,
                @SerializedName("custom_field2")
                val customField2: CustomField2,
                @SerializedName("custom_message")
                val customMessage: String,
                @SerializedName("is_enabled")
                val isEnabled: Boolean,
                @SerializedName("time_of_entry")
                val timeOfEntry: Boolean,
                @SerializedName("visitor_photo")
                val visitorPhoto: Boolean
            ) {
                data class Branding(
                    @SerializedName("selected")
                    val selected: String
                )

                data class CustomField1(
                    @SerializedName("label")
                    val label: Boolean,
                    @SerializedName("selected")
                    val selected: String
                )

                /**
                 * Unlike the other custom field classes, selected is typed Any, so it accepts a
                 * string, number, object or null from the JSON, and a number arrives as Double.
                 */
                data class CustomField2(
                    @SerializedName("label")
                    val label: Boolean,
                    @SerializedName("selected")
                    val selected: Any
                )
            }

            data class Nda(
                @SerializedName("allow_skipping")
                val allowSkipping: Boolean,
                @SerializedName("is_enabled")
                val isEnabled: Boolean,
                @SerializedName("must_re_sign")
                val mustReSign: Boolean,
                @SerializedName("validity_days")
                val validityDays: Int
            )

            data class Photo(
                @SerializedName("is_enabled")
                val isEnabled: Boolean
            )

            data class VisitorType(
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

    /**
     * Holds the reply's message text next to the data list.
     */
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
