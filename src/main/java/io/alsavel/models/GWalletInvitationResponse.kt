/*
 * Gson model for an invitation response: the "data" object maps to GWalletPassInformation with
 * nested Invitation and User objects, and "meta" maps to Meta. Gson fills the lateinit fields by
 * reflection, so reading one that the JSON left out throws UninitializedPropertyAccessException.
 * @Keep on the outer class, Invitation and User stops shrinking from renaming or removing those
 * classes.
 */
package io.alsavel.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GWalletInvitationResponse(
    @SerializedName("data")
    val gWalletPassInformation: GWalletPassInformation,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * status, type and user are private and have no accessors, so outside code can read only
     * invitation and uuid.
     */
    class GWalletPassInformation {

        @SerializedName("invitation")
        lateinit var invitation: Invitation
        @SerializedName("status")
        private lateinit var status: String

        @SerializedName("type")
        private lateinit var type: String
        @SerializedName("user")
        private lateinit var user: User
        @SerializedName("uuid")
        lateinit var uuid: String

        @Keep
        class Invitation(
                @SerializedName("expiration_date")
                val expirationDate: String,
                @SerializedName("invitation_code")
                val invitationCode: String,
                @SerializedName("status")
                val status: String,
                @SerializedName("uuid")
                val uuid: String
        )



        @Keep
        class User(
                @SerializedName("email")
                val email: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String,
                @SerializedName("status")
                val status: String,
                @SerializedName("uuid")
                val uuid: String
        )
    }
    class Meta {
        @SerializedName("message")
        private lateinit var message: String
        /**
         * Two Meta objects are equal when their messages are equal. hashCode also uses only
         * message, so equal objects hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Meta) return false
            val meta = other
            return if (message != meta.message) false else true
        }

        override fun hashCode(): Int {
            // Throws if message was never set, and so does equals.
            return message.hashCode()
        }

        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }
}
