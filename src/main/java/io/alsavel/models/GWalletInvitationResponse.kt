package io.alsavel.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
class GWalletInvitationResponse(
    @b_2("data")
    val gWalletPassInformation: GWalletPassInformation,
    @b_2("meta")
    val meta: Meta
) {
    /**
     * Every field is lateinit, so reading invitation or uuid before it is filled throws
     * UninitializedPropertyAccessException.
     */
    class GWalletPassInformation {

        @b_2("invitation")
        lateinit var invitation: Invitation
        @b_2("status")
        private lateinit var status: String

        @b_2("type")
        private lateinit var type: String
        @b_2("user")
        private lateinit var user: User
        @b_2("uuid")
        lateinit var uuid: String

        @Keep
        class Invitation(
                @b_2("expiration_date")
                val expirationDate: String,
                @b_2("invitation_code")
                val invitationCode: String,
                @b_2("status")
                val status: String,
                @b_2("uuid")
                val uuid: String
        )



        @Keep
        class User(
                @b_2("email")
                val email: String,
                @b_2("id")
                val id: String,
                @b_2("name")
                val name: String,
                @b_2("status")
                val status: String,
                @b_2("uuid")
                val uuid: String
        )
    }
    /**
     * Two Meta values are equal exactly when their messages are equal; hashCode uses the same
     * field so the two stay consistent.
     */
    class Meta {
        /**
         * equals, hashCode and toString all read this lateinit field, so each throws until it is
         * set.
         */
        @b_2("message")
        private lateinit var message: String
        override fun equals(other: Any?): Boolean {
            // The same reference matches before message is read, even if unset.
            if (this === other) return true
            if (other !is Meta) return false
            val meta = other
            return if (message != meta.message) false else true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }
}
