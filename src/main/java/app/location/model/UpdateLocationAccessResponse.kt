/*
 * Gson model of the reply to a location-access update, with the user detail under "data" and a
 * message under "meta". Only the meta message has getters.
 */
package app.location.model

import app.directory2.UserDetail
import com.google.gson.annotations.SerializedName

data class UpdateLocationAccessResponse(

    @SerializedName("data")
    private val userDetailModel: UserDetail,

    @SerializedName("meta")
    private val meta: Meta

) {

    fun getMeta(): Meta {
        return meta
    }


    data class Meta(

        @SerializedName("message")
        private val message: String

    ) {

        fun getMessage(): String {
            return message
        }

    }

}
