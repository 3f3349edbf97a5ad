package app.visitor.multiday

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each property carries the key it is read from as the annotation argument. The Kotlin names are
 * camel-case forms of those keys.
 */
data class MultiDayResponse(
    @b_2("data")
    val data: List<Data>,
    @b_2("meta")
    val meta: Meta
) {
    /**
     * Every member is non-null except building. The List<Any> members fix no element type, so
     * their items must be cast before use.
     */
    data class Data(
        @b_2("access_groups")
        val accessGroups: List<Any>,
        @b_2("badge")
        val badge: Badge,
        @b_2("check_in_fields")
        val checkInFields: List<Any>,
        @b_2("floor_group")
        val floorGroup: FloorGroup,
        @b_2("multi_day_schedule_enabled")
        val multiDayScheduleEnabled: Boolean,
        @b_2("nda")
        val nda: Nda,
        @b_2("nda_template")
        val ndaTemplate: String,
        @b_2("photo")
        val photo: Photo,
        @b_2("qr_code_enabled")
        val qrCodeEnabled: Boolean,
        @b_2("settings_uuid")
        val settingsUuid: String,
        @b_2("uuid")
        val uuid: String,
        @b_2("visitor_type")
        val visitorType: VisitorType,
        @b_2("building")
        val building: Building?
    ) {
        data class Badge(
            @b_2("branding")
            val branding: Branding,
            @b_2("custom_field1")
            val customField1: CustomField1,
            @b_2("custom_field2")
            val customField2: CustomField2,
            @b_2("custom_message")
            val customMessage: String,
            @b_2("is_enabled")
            val isEnabled: Boolean,
            @b_2("time_of_entry")
            val timeOfEntry: Boolean,
            @b_2("visitor_photo")
            val visitorPhoto: Boolean
        ) {
            data class Branding(
                @b_2("selected")
                val selected: String
            )

            /**
             * label is a Boolean flag, not label text. selected is the only text held here.
             */
            data class CustomField1(
                @b_2("label")
                val label: Boolean,
                @b_2("selected")
                val selected: String
            )

            data class CustomField2(
                @b_2("label")
                val label: Boolean,
                @b_2("selected")
                val selected: String
            )
        }

        data class FloorGroup(
            @b_2("name")
            val name: String,
            @b_2("uuid")
            val uuid: String
        )

        /**
         * validityDays is a plain Int. Nothing here rejects zero or negative values.
         */
        data class Nda(
            @b_2("allow_skipping")
            val allowSkipping: Boolean,
            @b_2("is_enabled")
            val isEnabled: Boolean,
            @b_2("must_re_sign")
            val mustReSign: Boolean,
            @b_2("validity_days")
            val validityDays: Int
        )

        data class Photo(
            @b_2("is_enabled")
            val isEnabled: Boolean
        )

        /**
         * createdAt and updatedAt stay as strings. Nothing in this type parses, compares or orders
         * them as times.
         */
        data class VisitorType(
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
        /**
         * This is the only nullable member of Data. It repeats Data's fields without building, so
         * nesting stops at one level. Its nested types are separate classes from Data's same-named
         * ones, so a Data.Badge never equals or assigns to a Building.Badge, even with identical
         * values. Its floorGroup is typed Any, unlike Data.floorGroup.
         */
        data class Building(
            @b_2("access_groups")
            val accessGroups: List<Any>,
            @b_2("badge")
            val badge: Badge,
            @b_2("check_in_fields")
            val checkInFields: List<Any>,
            @b_2("floor_group")
            val floorGroup: Any,
            @b_2("multi_day_schedule_enabled")
            val multiDayScheduleEnabled: Boolean,
            @b_2("nda")
            val nda: Nda,
            @b_2("nda_template")
            val ndaTemplate: String,
            @b_2("photo")
            val photo: Photo,
            @b_2("qr_code_enabled")
            val qrCodeEnabled: Boolean,
            @b_2("settings_uuid")
            val settingsUuid: String,
            @b_2("uuid")
            val uuid: String,
            @b_2("visitor_type")
            val visitorType: VisitorType
        ) {
            data class Badge(
                @b_2("branding")
                val branding: Branding,
                @b_2("custom_field1")
                val customField1: CustomField1,
                @b_2("custom_field2")
                val customField2: CustomField2,
                @b_2("custom_message")
                val customMessage: String,
                @b_2("is_enabled")
                val isEnabled: Boolean,
                @b_2("time_of_entry")
                val timeOfEntry: Boolean,
                @b_2("visitor_photo")
                val visitorPhoto: Boolean
            ) {
                data class Branding(
                    @b_2("selected")
                    val selected: String
                )

                data class CustomField1(
                    @b_2("label")
                    val label: Boolean,
                    @b_2("selected")
                    val selected: String
                )

                /**
                 * Unlike CustomField1 and Data's CustomField2, selected here is Any, so callers
                 * must check its type before treating it as a String.
                 */
                data class CustomField2(
                    @b_2("label")
                    val label: Boolean,
                    @b_2("selected")
                    val selected: Any
                )
            }

            data class Nda(
                @b_2("allow_skipping")
                val allowSkipping: Boolean,
                @b_2("is_enabled")
                val isEnabled: Boolean,
                @b_2("must_re_sign")
                val mustReSign: Boolean,
                @b_2("validity_days")
                val validityDays: Int
            )

            data class Photo(
                @b_2("is_enabled")
                val isEnabled: Boolean
            )

            data class VisitorType(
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
