/*
 * Models the JSON body returned after a PIN is deleted, with Gson filling each nested class from
 * the keys in its annotations. The top level splits into data, which describes the PIN record and
 * the property user it belongs to, and meta, which carries a message. Data nests Invitation and
 * PropertyUser, PropertyUser nests User, and User nests AvatarUrl. Each toString builds its text
 * with string templates that call the next level's toString, so printing a Data prints the whole
 * tree below it.
 */
package app.pin

import com.google.gson.annotations.SerializedName as JsonKey

data class DeletePinResponse(
    @JsonKey("data")
    var `data`: Data,
    @JsonKey("meta")
    var meta: Meta
) {
    /**
     * Gson fills fields typed Any with whatever it builds for that JSON value: a String, a Double
     * for any number, a map for an object or a list for an array. Callers must check the runtime
     * type before use. passback_exempt arrives here as a String, while AddPinRequest sends it as
     * an Int?.
     */
    data class Data(
        @JsonKey("bits")
        var bits: Any,
        @JsonKey("end_date")
        var endDate: Any,
        @JsonKey("fc")
        var fc: Any,
        @JsonKey("hex")
        var hex: Any,
        @JsonKey("id")
        var id: String,
        @JsonKey("invitation")
        var invitation: Invitation,
        @JsonKey("last_used_on")
        var lastUsedOn: String,
        @JsonKey("location_uuid")
        var locationUuid: String,
        @JsonKey("no_format")
        var noFormat: String,
        @JsonKey("passback_exempt")
        var passbackExempt: String,
        @JsonKey("pin")
        var pin: String,
        @JsonKey("pin_exempt")
        var pinExempt: String,
        @JsonKey("property_id")
        var propertyId: String,
        @JsonKey("property_user")
        var propertyUser: PropertyUser,
        @JsonKey("start_date")
        var startDate: String,
        @JsonKey("status")
        var status: String,
        @JsonKey("type")
        var type: String,
        @JsonKey("updated_at")
        var updatedAt: String,
        @JsonKey("uuid")
        var uuid: String
    ) {
        /**
         * Labels follow the JSON keys. invitation and property_user are rendered by their own
         * toString overrides, so their text appears nested inside this output.
         */
        override fun toString(): String {
            return "Data(bits=$bits, " +
                    "end_date=$endDate, " +
                    "fc=$fc, " +
                    "hex=$hex, " +
                    "id=$id, " +
                    "invitation=$invitation, " +
                    "last_used_on=$lastUsedOn, " +
                    "location_uuid=$locationUuid, " +
                    "no_format=$noFormat, " +
                    "passback_exempt=$passbackExempt, " +
                    "pin=$pin, " +
                    "pin_exempt=$pinExempt, " +
                    "property_id=$propertyId, " +
                    "property_user=$propertyUser, " +
                    "start_date=$startDate, " +
                    "status=$status, " +
                    "type=$type, " +
                    "updated_at=$updatedAt, " +
                    "uuid=$uuid)"
        }

        /**
         * Every field is Any, so its runtime type depends on the JSON value the server sends.
         * toString prints each one through that value's own toString.
         */
        data class Invitation(
            @JsonKey("expiration_date")
            var expirationDate: Any,
            @JsonKey("id")
            var id: Any,
            @JsonKey("invitation_code")
            var invitationCode: Any,
            @JsonKey("status")
            var status: Any
        ) {
            override fun toString(): String {
                return "Invitation(expiration_date=$expirationDate, " +
                        "id=$id, " +
                        "invitation_code=$invitationCode, " +
                        "status=$status)"
            }
        }

        /**
         * tenant_uuid is the only field typed Any here. user is parsed into the nested User class
         * rather than left as a map.
         */
        data class PropertyUser(
            @JsonKey("customer_uuid")
            var customerUuid: String,
            @JsonKey("id")
            var id: String,
            @JsonKey("location_uuid")
            var locationUuid: String,
            @JsonKey("role")
            var role: String,
            @JsonKey("status")
            var status: String,
            @JsonKey("tenant_uuid")
            var tenantUuid: Any,
            @JsonKey("user")
            var user: User,
            @JsonKey("user_id")
            var userId: String,
            @JsonKey("user_uuid")
            var userUuid: String,
            @JsonKey("uuid")
            var uuid: String
        ) {
            override fun toString(): String {
                return "PropertyUser(customer_uuid=$customerUuid, " +
                        "id=$id, " +
                        "location_uuid=$locationUuid, " +
                        "role=$role, " +
                        "status=$status, " +
                        "tenant_uuid=$tenantUuid, " +
                        "user=$user, " +
                        "user_id=$userId, " +
                        "user_uuid=$userUuid, " +
                        "uuid=$uuid)"
            }

            /**
             * mobile_phone is typed Any while the other scalar fields are String or Boolean, so
             * its runtime type follows whatever JSON value arrives.
             */
            data class User(
                @JsonKey("avatar_url")
                var avatarUrl: AvatarUrl,
                @JsonKey("email")
                var email: String,
                @JsonKey("id")
                var id: String,
                @JsonKey("is_registered")
                var isRegistered: Boolean,
                @JsonKey("mobile_phone")
                var mobilePhone: Any,
                @JsonKey("name")
                var name: String,
                @JsonKey("uuid")
                var uuid: String
            ) {
                /**
                 * avatar_url prints through AvatarUrl's generated data-class toString, since that
                 * class has no override.
                 */
                override fun toString(): String {
                    return "User(avatar_url=$avatarUrl, " +
                            "email=$email, " +
                            "id=$id, " +
                            "is_registered=$isRegistered, " +
                            "mobile_phone=$mobilePhone, " +
                            "name=$name, " +
                            "uuid=$uuid)"
                }

                /**
                 * Maps only the original key under avatar_url, and Gson skips any other keys in
                 * that object.
                 */
                data class AvatarUrl(
                    @JsonKey("original")
                    var original: String
                )
            }
        }
    }

    /**
     * Keeps only the message text from the response's meta object.
     */
    data class Meta(
        @JsonKey("message")
        var message: String
    )
}
