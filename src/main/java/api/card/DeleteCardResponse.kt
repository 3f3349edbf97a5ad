/*
 * Maps the JSON body returned after deleting a card into a tree of immutable Kotlin classes that
 * Gson fills by reflection. The root holds `data` and `meta`, and `data.input` repeats the
 * request: its body, params, caller IP and logged-in user, plus the full card record with its
 * location and that location's nested config. Each property's @SerializedName gives its exact JSON
 * key, so renaming a Kotlin property never changes the mapping. Gson sets fields directly and does
 * not run the Kotlin null checks, so a key missing from the JSON leaves a non-null-typed property
 * holding null. Any-typed properties receive whatever JSON shape arrives and must be type-checked
 * before use.
 */
package api.card

import com.google.gson.annotations.SerializedName

/**
 * Top-level shape of the response: `data` carries the echoed input, while `meta` carries only a
 * message string. Backticks around `data` keep the property name identical to its JSON key.
 */
data class DeleteCardResponse(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * Wraps one level of nesting so that the JSON path data.input maps to Data.input.
     */
    data class Data(
        @SerializedName("input")
        val input: Input
    ) {
        /**
         * Echo of the delete request as the server saw it. Since Input is a data class, its equals
         * and hashCode cover all six properties, including body.
         */
        data class Input(
            @SerializedName("body")
            val body: Body,
            @SerializedName("card")
            val card: Card,
            @SerializedName("ip")
            val ip: String,
            @SerializedName("is_basic_auth")
            val is_basic_auth: Boolean,
            @SerializedName("logged_in_user")
            val logged_in_user: LoggedInUser,
            @SerializedName("params")
            val params: Params
        ) {
            /**
             * Has no fields, so Gson accepts any JSON object here and drops every key inside it.
             * It is a plain class rather than a data class, so it compares by identity: two
             * separately parsed Input values differ on body and are never equal.
             */
            class Body

            /**
             * Card record fields. Nullable or loosely typed JSON values are declared Any and
             * arrive from Gson as a String, Double, Boolean, LinkedTreeMap, ArrayList or null. For
             * example, a JSON `26` in bits reads back as the Double 26.0 rather than an Int. Int
             * fields reject fractional or non-numeric input with a JsonSyntaxException, so a value
             * of 1.5 for escort_id fails the whole parse.
             */
            data class Card(
                @SerializedName("access_type")
                val access_type: String,
                @SerializedName("bits")
                val bits: Any,
                @SerializedName("card_issue_level")
                val card_issue_level: Int,
                @SerializedName("card_number")
                val card_number: String,
                @SerializedName("card_set_id")
                val card_set_id: String,
                @SerializedName("created_at")
                val created_at: String,
                @SerializedName("duplicate_of")
                val duplicate_of: Any,
                @SerializedName("end_date")
                val end_date: Any,
                @SerializedName("escort_id")
                val escort_id: Int,
                @SerializedName("extended_access")
                val extended_access: Int,
                @SerializedName("facility_code")
                val facility_code: Any,
                @SerializedName("hex")
                val hex: Any,
                @SerializedName("hid_card_id")
                val hid_card_id: Any,
                @SerializedName("id")
                val id: String,
                @SerializedName("input_supressed")
                val input_supressed: Int,
                @SerializedName("last_used_on")
                val last_used_on: String,
                @SerializedName("location")
                val location: Location,
                @SerializedName("location_uuid")
                val location_uuid: String,
                @SerializedName("mobile_user_invitation_id")
                val mobile_user_invitation_id: Any,
                @SerializedName("no_format")
                val no_format: Int,
                @SerializedName("output_groupmode")
                val output_groupmode: Int,
                @SerializedName("passback_exempt")
                val passback_exempt: Int,
                @SerializedName("pin")
                val pin: String,
                @SerializedName("pin_cmds")
                val pin_cmds: Int,
                @SerializedName("pin_exempt")
                val pin_exempt: Int,
                @SerializedName("property_id")
                val property_id: String,
                @SerializedName("property_user_id")
                val property_user_id: String,
                @SerializedName("property_user_uuid")
                val property_user_uuid: String,
                @SerializedName("start_date")
                val start_date: String,
                @SerializedName("status")
                val status: String,
                @SerializedName("type")
                val type: String,
                @SerializedName("unique_id")
                val unique_id: Int,
                @SerializedName("updated_at")
                val updated_at: String,
                @SerializedName("uuid")
                val uuid: String
            ) {
                // Location the card belongs to. `parent` is Any, so it is null for a JSON null and
                // a LinkedTreeMap for an object. `config` resolves to the nested Config class
                // below.
                data class Location(
                    @SerializedName("client_id")
                    val client_id: String,
                    @SerializedName("config")
                    val config: Config,
                    @SerializedName("customer_uuid")
                    val customer_uuid: String,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("parent")
                    val parent: Any,
                    @SerializedName("status")
                    val status: String,
                    @SerializedName("timezone")
                    val timezone: String,
                    @SerializedName("type")
                    val type: String,
                    @SerializedName("uuid")
                    val uuid: String
                ) {
                    data class Config(
                        @SerializedName("config")
                        val config: Config,
                        @SerializedName("created_at")
                        val created_at: String,
                        @SerializedName("default_access_level_id")
                        val default_access_level_id: Any,
                        @SerializedName("hid_client_id")
                        val hid_client_id: String,
                        @SerializedName("hid_client_secret")
                        val hid_client_secret: String,
                        @SerializedName("hid_customer_id")
                        val hid_customer_id: String,
                        @SerializedName("is_elevator_feature_enabled")
                        val is_elevator_feature_enabled: Boolean,
                        @SerializedName("is_default_floor_enabled")
                        val isDefaultFloorEnabled: Boolean,
                        @SerializedName("is_sync_enabled")
                        val is_sync_enabled: Boolean,
                        @SerializedName("location_uuid")
                        val location_uuid: String,
                        @SerializedName("property_id")
                        val property_id: String,
                        @SerializedName("updated_at")
                        val updated_at: String
                    ) {
                        /**
                         * Innermost config object. suppress_fc_for_26_bits_keycard must be a JSON
                         * boolean: a string such as "true" makes Gson throw rather than convert
                         * it.
                         */
                        data class Config(
                            @SerializedName("color")
                            val color: String,
                            @SerializedName("logo")
                            val logo: String,
                            @SerializedName("suppress_fc_for_26_bits_keycard")
                            val suppress_fc_for_26_bits_keycard: Boolean
                        )
                    }
                }
            }

            /**
             * Session details of the caller that made the delete request. A data class's generated
             * toString lists every property, so printing this object, or any parent up to
             * DeleteCardResponse, prints the csrf_token and user_session_token values too.
             */
            data class LoggedInUser(
                @SerializedName("csrf_token")
                val csrf_token: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("ip")
                val ip: String,
                @SerializedName("user_location")
                val user_location: UserLocation,
                @SerializedName("user_session_token")
                val user_session_token: String
            ) {
                /**
                 * Caller's membership record for a location. The several Any-typed fields are not
                 * a fixed type and are read as null when JSON null is sent. created_by, updated_by
                 * and version must be whole numbers to fit their Int types.
                 */
                data class UserLocation(
                    @SerializedName("created_at")
                    val created_at: String,
                    @SerializedName("created_by")
                    val created_by: Int,
                    @SerializedName("created_by_source")
                    val created_by_source: String,
                    @SerializedName("customer_uuid")
                    val customer_uuid: String,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("in_schedule_floor_group_uuid")
                    val in_schedule_floor_group_uuid: Any,
                    @SerializedName("is_archive")
                    val is_archive: Boolean,
                    @SerializedName("last_access_grant_at")
                    val last_access_grant_at: Any,
                    @SerializedName("location_uuid")
                    val location_uuid: String,
                    @SerializedName("out_schedule_floor_group_uuid")
                    val out_schedule_floor_group_uuid: Any,
                    @SerializedName("property_id")
                    val property_id: String,
                    @SerializedName("role")
                    val role: String,
                    @SerializedName("settings")
                    val settings: Settings,
                    @SerializedName("status")
                    val status: String,
                    @SerializedName("tenant_uuid")
                    val tenant_uuid: Any,
                    @SerializedName("updated_at")
                    val updated_at: String,
                    @SerializedName("updated_by")
                    val updated_by: Int,
                    @SerializedName("updated_by_source")
                    val updated_by_source: String,
                    @SerializedName("user_id")
                    val user_id: String,
                    @SerializedName("user_uuid")
                    val user_uuid: String,
                    @SerializedName("uuid")
                    val uuid: String,
                    @SerializedName("version")
                    val version: Int
                ) {
                    // `alerts` is List<Any>, so each element is whatever Gson builds from its JSON
                    // value, for example a LinkedTreeMap for an object entry.
                    data class Settings(
                        @SerializedName("alerts")
                        val alerts: List<Any>
                    )
                }
            }

            /**
             * Route or query parameters of the delete call; only card_id is mapped, and any other
             * keys are ignored.
             */
            data class Params(
                @SerializedName("card_id")
                val card_id: String
            )
        }
    }

    /**
     * Response metadata; only the human-readable message is read from it.
     */
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
