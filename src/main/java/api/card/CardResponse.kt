/*
 * Maps a card response, presumably JSON since Gson annotations are used, onto nested read-only
 * classes, with @SerializedName linking each JSON key to a Kotlin property of a different name.
 * CardResponse holds the "data" object as CardResponseData and the "meta" object as Meta.
 * CardResponseData in turn nests Invitation, CardSet, PropertyUser (with its own User) and
 * MercuryUser. Every class has field-by-field value equality, a hashCode built from the same
 * fields, and a toString that recurses into nested objects. Outside code can reach fields only
 * through getCardResponseData, getMeta, getMessage and getType; everything else is private.
 */
package api.card

import app.cardlist.CardListModel
import app.cardlist.CardLocations
import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Top-level wrapper. Both parts are private vals exposed through plain getters. Equality and
 * hashing use both parts, so two responses are equal only when the card data and the meta message
 * both match.
 */
class CardResponse(
    @SerializedName("data") private val cardResponseData: CardResponseData,
    @SerializedName("meta") private val meta: Meta

) {
    fun getCardResponseData(): CardResponseData {
        return cardResponseData
    }
    fun getMeta(): Meta {
        return meta
    }

    /**
     * The `this === other` check is a shortcut for comparing an object with itself. The nested
     * comparisons then delegate to CardResponseData.equals and Meta.equals, so equality here is as
     * deep as theirs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so this `is` test works as an exact-class check and
        // also rejects null.
        if (other !is CardResponse) return false

        if (cardResponseData != other.cardResponseData) return false
        if (meta != other.meta) return false

        return true
    }

    /**
     * Folds the two nested hashes, so the result is 31 * dataHash + metaHash. For example, hashes
     * 2 and 5 give 67. Large values wrap around in Int arithmetic without error.
     */
    override fun hashCode(): Int {
        var result = cardResponseData.hashCode()
        result = 31 * result + meta.hashCode()
        return result
    }

    /**
     * Interpolation calls the nested toString methods, so the output contains every field of the
     * whole object tree.
     */
    override fun toString(): String {
        return "CardResponse(cardResponseData=$cardResponseData, meta=$meta)"
    }



    /**
     * Holds only the "meta" message string. Its equals, hashCode and toString all depend on that
     * single field.
     */
    class Meta(
        @SerializedName("message") private val message: String
    ) {

        fun getMessage(): String {
            return message
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Meta) return false

            // Kotlin `!=` on String compares content rather than identity, so two separately
            // parsed messages with the same text are equal.
            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashing only the message keeps hashCode consistent with equals, which also compares
            // nothing else.
            return message.hashCode()
        }

        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }

    /**
     * Mirrors the card object under "data". The fields bits, fc and hex are typed Any, so Gson
     * fills them with its generic representation of whatever JSON arrives there, such as a Double
     * for numbers, a String, a list or a map. The fields noFormat, passbackExempt and pinExempt
     * must be JSON integers to parse into Int. Fields declared nullable may be absent or null.
     */
    class CardResponseData(
        @SerializedName("bits") private val bits: Any,
        @SerializedName("card_number") private val cardNumber: String,
        @SerializedName("card_set") private val cardSet: CardSet,
        @SerializedName("end_date") private val endDate: String,
        @SerializedName("fc") private val fc: Any,
        @SerializedName("hex") private val hex: Any,
        @SerializedName("id") private val id: String,
        @SerializedName("invitation") private val invitation: Invitation,
        @SerializedName("last_used_on") private val lastUsedOn: String,
        @SerializedName("location_uuid") private val locationUuid: String,
        @SerializedName("no_format") private val noFormat: Int,
        @SerializedName("passback_exempt") private val passbackExempt: Int,
        @SerializedName("pin") private val pin: String,
        @SerializedName("pin_exempt") private val pinExempt: Int,
        @SerializedName("property_id") private val propertyId: String,
        @SerializedName("property_user") private val propertyUser: PropertyUser,
        @SerializedName("user") private val user: MercuryUser,
        @SerializedName("card_locations") private val cardLocations: ArrayList<CardLocations>,
        @SerializedName("start_date") private val startDate: String,
        @SerializedName("status") private val status: String,
        @SerializedName("type") private val type: String,
        @SerializedName("uuid") private val uuid: String,
        @SerializedName("user_uuid") private val userUuid: String,
        @SerializedName("updated_at") private val updatedAt: String,
        @SerializedName("badge_type_name") private val badgeTypeName: String,
        @SerializedName("badge_type_uuid") private val badgeTypeUuid: String?,
        @SerializedName("override_badge_type_settings") private val overrideBadgeTypeSetting: Boolean,
        @SerializedName("card_format_uuid") private val cardFormatUuid: String?,
        @SerializedName("facility_code") private val facilityCode: Int?,
        @SerializedName("card_format") private val cardFormat: CardListModel.CardFormatModel?,
        @SerializedName("customer_uuid") private val customerUuid: String,
        @SerializedName("sub_type") private val subType: String?,
        @SerializedName("device_details") private val deviceDetails: CardListModel.CardData.DeviceDetails?,

        ) {
        // The only accessor on this class. It returns the "type" string unchanged.
        fun getType(): String {
            return type
        }

        // Compares every constructor field in declaration order and returns false at the first
        // mismatch. Nullable fields use Kotlin `!=`, which counts two nulls as equal and a null
        // against a value as different.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardResponseData) return false
            // bits is Any, so this calls the equals of whatever object Gson built. A JSON number 5
            // becomes 5.0 as a Double, and comparing it with an Integer 5 made elsewhere would
            // return false.
            if (bits != other.bits) return false
            if (cardNumber != other.cardNumber) return false
            if (cardSet != other.cardSet) return false
            if (endDate != other.endDate) return false
            if (fc != other.fc) return false
            if (hex != other.hex) return false
            if (id != other.id) return false
            if (invitation != other.invitation) return false
            if (lastUsedOn != other.lastUsedOn) return false
            if (locationUuid != other.locationUuid) return false
            if (noFormat != other.noFormat) return false
            if (passbackExempt != other.passbackExempt) return false
            if (pin != other.pin) return false
            if (pinExempt != other.pinExempt) return false
            if (propertyId != other.propertyId) return false
            if (propertyUser != other.propertyUser) return false
            if (user != other.user) return false
            // ArrayList equality is element by element in order. The same locations listed in a
            // different order make two cards unequal.
            if (cardLocations != other.cardLocations) return false
            if (startDate != other.startDate) return false
            if (status != other.status) return false
            if (type != other.type) return false
            if (uuid != other.uuid) return false
            if (userUuid != other.userUuid) return false
            if (updatedAt != other.updatedAt) return false
            if (badgeTypeName != other.badgeTypeName) return false
            if (badgeTypeUuid != other.badgeTypeUuid) return false
            if (overrideBadgeTypeSetting != other.overrideBadgeTypeSetting) return false
            if (cardFormatUuid != other.cardFormatUuid) return false
            if (facilityCode != other.facilityCode) return false
            if (cardFormat != other.cardFormat) return false
            if (customerUuid != other.customerUuid) return false
            if (subType != other.subType) return false
            if (deviceDetails != other.deviceDetails) return false

            return true
        }

        // Non-nullable fields are hashed directly, except the Any fields, which Gson may leave
        // null. Nullable ones add 0 when null, and Int fields
        // add their own value. The 31-fold is order-dependent, so swapping two lines changes every
        // hash.
        override fun hashCode(): Int {
            // The fold starts from the first field's hash rather than from a seed value, so the
            // first field's hash alone becomes the starting result.
            var result = Objects.hashCode(bits)
            result = 31 * result + cardNumber.hashCode()
            result = 31 * result + cardSet.hashCode()
            result = 31 * result + endDate.hashCode()
            result = 31 * result + Objects.hashCode(fc)
            result = 31 * result + Objects.hashCode(hex)
            result = 31 * result + id.hashCode()
            result = 31 * result + invitation.hashCode()
            result = 31 * result + lastUsedOn.hashCode()
            result = 31 * result + locationUuid.hashCode()
            // Int fields add their raw value. For example, noFormat = 1 adds exactly 1 at this
            // step before the next multiply by 31.
            result = 31 * result + noFormat
            result = 31 * result + passbackExempt
            result = 31 * result + pin.hashCode()
            result = 31 * result + pinExempt
            result = 31 * result + propertyId.hashCode()
            result = 31 * result + propertyUser.hashCode()
            result = 31 * result + user.hashCode()
            // List hashing is order-dependent, matching the ordered comparison in equals.
            result = 31 * result + cardLocations.hashCode()
            result = 31 * result + startDate.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + uuid.hashCode()
            result = 31 * result + userUuid.hashCode()
            result = 31 * result + updatedAt.hashCode()
            result = 31 * result + badgeTypeName.hashCode()
            result = 31 * result + (badgeTypeUuid?.hashCode() ?: 0)
            // A Boolean maps to 1 or 0. Any fixed mapping works here, because equals compares the
            // Boolean itself.
            result = 31 * result + (if (overrideBadgeTypeSetting) 1 else 0)
            result = 31 * result + (cardFormatUuid?.hashCode() ?: 0)
            // An Int? hashes to its own value, so a facilityCode of 12 adds 12. A null adds 0, the
            // same as a code of 0. The two still differ under equals, so only the hashes collide.
            result = 31 * result + (facilityCode?.hashCode() ?: 0)
            result = 31 * result + (cardFormat?.hashCode() ?: 0)
            result = 31 * result + customerUuid.hashCode()
            result = 31 * result + (subType?.hashCode() ?: 0)
            result = 31 * result + (deviceDetails?.hashCode() ?: 0)
            // The result is kept in an Int throughout, so overflow wraps silently instead of
            // failing. Hash values can therefore be negative.
            return result
        }

        // The labels mix JSON key names such as card_number with property names such as
        // badgeTypeName. Nested objects appear in their own toString formats. The output is plain
        // text, not JSON.
        override fun toString(): String {
            return "CardResponseData(bits=$bits, card_number=$cardNumber, card_set=$cardSet, end_date=$endDate, fc=$fc, hex=$hex, id=$id, invitation=$invitation, last_used_on=$lastUsedOn, location_uuid=$locationUuid, no_format=$noFormat, passback_exempt=$passbackExempt, pin=$pin, pin_exempt=$pinExempt, property_id=$propertyId, property_user=$propertyUser, user=$user, card_locations=$cardLocations, start_date=$startDate, status=$status, type=$type, uuid=$uuid, user_uuid=$userUuid, updated_at=$updatedAt, badgeTypeName=$badgeTypeName, badgeTypeUUID=$badgeTypeUuid, overrideBadgeTypeSetting=$overrideBadgeTypeSetting, cardFormatUuid=$cardFormatUuid, facilityCode=$facilityCode, cardFormat=$cardFormat, customer_uuid=$customerUuid, subType=$subType, deviceDetails=$deviceDetails)"
        }

        // Invitation nested under "invitation". Its identifier is read from the "id" key, and Gson
        // also accepts "uuid" through the alternate name. Both map to invitationId.
        class Invitation(
            @SerializedName("expiration_date") private val expirationDate: Any,
            @SerializedName(value = "id", alternate = ["uuid"]) private val invitationId: String,
            @SerializedName("invitation_code") private val invitationCode: String?,
            @SerializedName("status") private val invitationStatus: Any,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Invitation) return false

                // expirationDate and invitationStatus are Any, so, as with bits, they are compared
                // through the generic values Gson produced.
                if (expirationDate != other.expirationDate) return false
                if (invitationId != other.invitationId) return false
                if (invitationCode != other.invitationCode) return false
                if (invitationStatus != other.invitationStatus) return false

                return true
            }

            /**
             * invitationCode is the only nullable field here; it and the Any fields, which Gson may
             * leave null, contribute 0 when absent.
             */
            override fun hashCode(): Int {
                var result = Objects.hashCode(expirationDate)
                result = 31 * result + invitationId.hashCode()
                result = 31 * result + (invitationCode?.hashCode() ?: 0)
                result = 31 * result + Objects.hashCode(invitationStatus)
                return result
            }

            override fun toString(): String {
                return "Invitation(expiration_date=$expirationDate, id=$invitationId, invitation_code=$invitationCode, status=$invitationStatus)"
            }
        }

        // Card set given by an id and a name. Both must match for equality, and both feed the hash
        // as 31 * idHash + nameHash.
        class CardSet(
            @SerializedName("id") private val cardSetId: String,
            @SerializedName("name") private val cardSetName: String,
        ) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CardSet) return false

                if (cardSetId != other.cardSetId) return false
                if (cardSetName != other.cardSetName) return false

                return true
            }

            override fun hashCode(): Int {
                var result = cardSetId.hashCode()
                result = 31 * result + cardSetName.hashCode()
                return result
            }

            override fun toString(): String {
                return "CardSet(id=$cardSetId, name=$cardSetName)"
            }
        }

        // Property user under "property_user". It carries its own customer_uuid, location_uuid,
        // status and uuid, separate from the same-named fields on CardResponseData. Those fields
        // are compared independently, so they can differ without affecting each other.
        class PropertyUser(
            @SerializedName("customer_uuid") private val customerUuid: String,
            @SerializedName("id") private val propertyUserId: String,
            @SerializedName("location_uuid") private val locationUuid: String,
            @SerializedName("role") private val role: String,
            @SerializedName("status") private val status: String,
            @SerializedName("tenant_uuid") private val tenantUuid: Any,
            @SerializedName("user") private val user: User,
            @SerializedName("user_id") private val userId: String,
            @SerializedName("user_uuid") private val userUuid: String,
            @SerializedName("uuid") private val uuid: String,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PropertyUser) return false

                if (customerUuid != other.customerUuid) return false
                if (propertyUserId != other.propertyUserId) return false
                if (locationUuid != other.locationUuid) return false
                if (role != other.role) return false
                if (status != other.status) return false
                // tenantUuid is Any, so this comparison depends on the equals of the value Gson
                // built for that key.
                if (tenantUuid != other.tenantUuid) return false
                // Delegates to PropertyUser.User.equals, so the nested user's fields all take part
                // in this comparison.
                if (user != other.user) return false
                if (userId != other.userId) return false
                if (userUuid != other.userUuid) return false
                if (uuid != other.uuid) return false

                return true
            }

            override fun hashCode(): Int {
                var result = customerUuid.hashCode()
                result = 31 * result + propertyUserId.hashCode()
                result = 31 * result + locationUuid.hashCode()
                result = 31 * result + role.hashCode()
                result = 31 * result + status.hashCode()
                // Objects.hashCode maps a null to 0 and otherwise returns the object's own hash.
                // This keeps the fold going when tenantUuid holds no value.
                result = 31 * result + Objects.hashCode(tenantUuid)
                result = 31 * result + user.hashCode()
                result = 31 * result + userId.hashCode()
                result = 31 * result + userUuid.hashCode()
                result = 31 * result + uuid.hashCode()
                return result
            }

            override fun toString(): String {
                return "PropertyUser(customer_uuid=$customerUuid, id=$propertyUserId, location_uuid=$locationUuid, role=$role, status=$status, tenant_uuid=$tenantUuid, user=$user, user_id=$userId, user_uuid=$userUuid, uuid=$uuid)"
            }

            /**
             * User nested inside a property user. mobilePhone is typed Any here, whereas
             * MercuryUser declares the same JSON key as String, so the two classes treat that
             * value differently.
             */
            class User(
                @SerializedName("email") private val email: String,
                @SerializedName("id") private val id: String,
                @SerializedName("is_registered") private val isRegistered: Boolean,
                @SerializedName("mobile_phone") private val mobilePhone: Any,
                @SerializedName("name") private val name: String,
                @SerializedName("uuid") private val uuid: String,
            ) {
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is User) return false

                    if (email != other.email) return false
                    if (id != other.id) return false
                    // isRegistered is a Boolean, so it is compared by value, and the hash encodes
                    // it as 1 or 0.
                    if (isRegistered != other.isRegistered) return false
                    if (mobilePhone != other.mobilePhone) return false
                    if (name != other.name) return false
                    if (uuid != other.uuid) return false

                    return true
                }

                override fun hashCode(): Int {
                    var result = email.hashCode()
                    result = 31 * result + id.hashCode()
                    result = 31 * result + (if (isRegistered) 1 else 0)
                    // mobilePhone goes through Objects.hashCode like the other Any fields,
                    // contributing 0 when it is null.
                    result = 31 * result + Objects.hashCode(mobilePhone)
                    result = 31 * result + name.hashCode()
                    result = 31 * result + uuid.hashCode()
                    return result
                }

                override fun toString(): String {
                    return "User(email=$email, id=$id, is_registered=$isRegistered, mobile_phone=$mobilePhone, name=$name, uuid=$uuid)"
                }
            }
        }

        // User attached directly to the card under "user", separate from PropertyUser.User. All of
        // its fields are non-nullable Strings.
        class MercuryUser(
            @SerializedName("id") private val userId: String,
            @SerializedName("name") private val name: String,
            @SerializedName("uuid") private val uuid: String,
            @SerializedName("email") private val email: String,
            @SerializedName("mobile_phone") private val mobilePhone: String,
        ) {
            /**
             * Compares the five strings by content in declaration order and returns at the first
             * difference.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MercuryUser) return false

                if (userId != other.userId) return false
                if (name != other.name) return false
                if (uuid != other.uuid) return false
                if (email != other.email) return false
                if (mobilePhone != other.mobilePhone) return false

                return true
            }

            /**
             * Only String fields take part, so every step calls hashCode directly. A field that
             * Gson left null despite the non-null declaration would fail here, unlike the
             * Objects.hashCode steps above.
             */
            override fun hashCode(): Int {
                var result = userId.hashCode()
                result = 31 * result + name.hashCode()
                result = 31 * result + uuid.hashCode()
                result = 31 * result + email.hashCode()
                // mobilePhone is the last step, so it is added without a further multiply by 31.
                // Changing only the phone therefore shifts the hash by exactly the difference
                // between the old and new phone hashes.
                result = 31 * result + mobilePhone.hashCode()
                return result
            }

            override fun toString(): String {
                // Prints the user id under the label id, matching its JSON key rather than the
                // property name userId.
                return "MercuryUser(id=$userId, name=$name, uuid=$uuid, email=$email, mobile_phone=$mobilePhone)"
            }
        }
    }
}
