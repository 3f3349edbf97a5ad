package api.card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every nested type is a data class except Body, so equality and hashCode are structural through
 * the whole tree, with Body as the one exception.
 */
data class DeleteCardResponse(
    @b_2("data")
    val `data`: Data,
    @b_2("meta")
    val meta: Meta
) {
    data class Data(
        @b_2("input")
        val input: Input
    ) {
        data class Input(
            @b_2("body")
            val body: Body,
            @b_2("card")
            val card: Card,
            @b_2("ip")
            val ip: String,
            @b_2("is_basic_auth")
            val is_basic_auth: Boolean,
            @b_2("logged_in_user")
            val logged_in_user: LoggedInUser,
            @b_2("params")
            val params: Params
        ) {
            /**
             * Body declares no properties and is not a data class, so it keeps no content and
             * compares by identity. Two separately built Input values are therefore never equal,
             * even when every other field matches.
             */
            class Body

            /**
             * Fields typed Any have no fixed shape here. Callers must check the runtime type
             * before use, and the generated equals compares them by their own equals.
             */
            data class Card(
                @b_2("access_type")
                val access_type: String,
                @b_2("bits")
                val bits: Any,
                @b_2("card_issue_level")
                val card_issue_level: Int,
                @b_2("card_number")
                val card_number: String,
                @b_2("card_set_id")
                val card_set_id: String,
                @b_2("created_at")
                val created_at: String,
                @b_2("duplicate_of")
                val duplicate_of: Any,
                @b_2("end_date")
                val end_date: Any,
                @b_2("escort_id")
                val escort_id: Int,
                @b_2("extended_access")
                val extended_access: Int,
                @b_2("facility_code")
                val facility_code: Any,
                @b_2("hex")
                val hex: Any,
                @b_2("hid_card_id")
                val hid_card_id: Any,
                @b_2("id")
                val id: String,
                @b_2("input_supressed")
                val input_supressed: Int,
                @b_2("last_used_on")
                val last_used_on: String,
                @b_2("location")
                val location: Location,
                @b_2("location_uuid")
                val location_uuid: String,
                @b_2("mobile_user_invitation_id")
                val mobile_user_invitation_id: Any,
                @b_2("no_format")
                val no_format: Int,
                @b_2("output_groupmode")
                val output_groupmode: Int,
                @b_2("passback_exempt")
                val passback_exempt: Int,
                @b_2("pin")
                val pin: String,
                @b_2("pin_cmds")
                val pin_cmds: Int,
                @b_2("pin_exempt")
                val pin_exempt: Int,
                @b_2("property_id")
                val property_id: String,
                @b_2("property_user_id")
                val property_user_id: String,
                @b_2("property_user_uuid")
                val property_user_uuid: String,
                @b_2("start_date")
                val start_date: String,
                @b_2("status")
                val status: String,
                @b_2("type")
                val type: String,
                @b_2("unique_id")
                val unique_id: Int,
                @b_2("updated_at")
                val updated_at: String,
                @b_2("uuid")
                val uuid: String
            ) {
                data class Location(
                    @b_2("client_id")
                    val client_id: String,
                    @b_2("config")
                    val config: Config,
                    @b_2("customer_uuid")
                    val customer_uuid: String,
                    @b_2("id")
                    val id: String,
                    @b_2("name")
                    val name: String,
                    @b_2("parent")
                    val parent: Any,
                    @b_2("status")
                    val status: String,
                    @b_2("timezone")
                    val timezone: String,
                    @b_2("type")
                    val type: String,
                    @b_2("uuid")
                    val uuid: String
                ) {
                    /**
                     * The generated toString lists every constructor property, so printing this
                     * object or any object that contains it writes hid_client_secret out in full.
                     */
                    data class Config(
                        @b_2("config")
                        val config: Config,
                        @b_2("created_at")
                        val created_at: String,
                        @b_2("default_access_level_id")
                        val default_access_level_id: Any,
                        @b_2("hid_client_id")
                        val hid_client_id: String,
                        @b_2("hid_client_secret")
                        val hid_client_secret: String,
                        @b_2("hid_customer_id")
                        val hid_customer_id: String,
                        @b_2("is_elevator_feature_enabled")
                        val is_elevator_feature_enabled: Boolean,
                        @b_2("is_default_floor_enabled")
                        val isDefaultFloorEnabled: Boolean,
                        @b_2("is_sync_enabled")
                        val is_sync_enabled: Boolean,
                        @b_2("location_uuid")
                        val location_uuid: String,
                        @b_2("property_id")
                        val property_id: String,
                        @b_2("updated_at")
                        val updated_at: String
                    ) {
                        data class Config(
                            @b_2("color")
                            val color: String,
                            @b_2("logo")
                            val logo: String,
                            @b_2("suppress_fc_for_26_bits_keycard")
                            val suppress_fc_for_26_bits_keycard: Boolean
                        )
                    }
                }
            }

            /**
             * The generated toString of this class prints csrf_token and user_session_token.
             * Card's toString likewise prints pin.
             */
            data class LoggedInUser(
                @b_2("csrf_token")
                val csrf_token: String,
                @b_2("id")
                val id: String,
                @b_2("ip")
                val ip: String,
                @b_2("user_location")
                val user_location: UserLocation,
                @b_2("user_session_token")
                val user_session_token: String
            ) {
                data class UserLocation(
                    @b_2("created_at")
                    val created_at: String,
                    @b_2("created_by")
                    val created_by: Int,
                    @b_2("created_by_source")
                    val created_by_source: String,
                    @b_2("customer_uuid")
                    val customer_uuid: String,
                    @b_2("id")
                    val id: String,
                    @b_2("in_schedule_floor_group_uuid")
                    val in_schedule_floor_group_uuid: Any,
                    @b_2("is_archive")
                    val is_archive: Boolean,
                    @b_2("last_access_grant_at")
                    val last_access_grant_at: Any,
                    @b_2("location_uuid")
                    val location_uuid: String,
                    @b_2("out_schedule_floor_group_uuid")
                    val out_schedule_floor_group_uuid: Any,
                    @b_2("property_id")
                    val property_id: String,
                    @b_2("role")
                    val role: String,
                    @b_2("settings")
                    val settings: Settings,
                    @b_2("status")
                    val status: String,
                    @b_2("tenant_uuid")
                    val tenant_uuid: Any,
                    @b_2("updated_at")
                    val updated_at: String,
                    @b_2("updated_by")
                    val updated_by: Int,
                    @b_2("updated_by_source")
                    val updated_by_source: String,
                    @b_2("user_id")
                    val user_id: String,
                    @b_2("user_uuid")
                    val user_uuid: String,
                    @b_2("uuid")
                    val uuid: String,
                    @b_2("version")
                    val version: Int
                ) {
                    // The element type of alerts is not fixed. Each item needs a type check before
                    // it is read.
                    data class Settings(
                        @b_2("alerts")
                        val alerts: List<Any>
                    )
                }
            }

            /**
             * card_id is a String, like Card.id, while Card.unique_id is an Int, so matching on
             * card_id means comparing it with a String field.
             */
            data class Params(
                @b_2("card_id")
                val card_id: String
            )
        }
    }

    data class Meta(
        @b_2("message")
        val message: String
    )
}
