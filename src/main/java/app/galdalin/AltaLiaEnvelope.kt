package app.galdalin

import app.doorlist2.DoorListModel
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "data" and "meta" keys; altaLia is null when the response carries no data.
 */
data class AltaLiaEnvelope(
    @SerializedName("data")
    val altaLia: DoorListModel.Lock?,
    @SerializedName("meta")
    val meta: AltaLiaMeta
) {
    data class AltaLiaMeta(
        @SerializedName("message")
        val message: String
    ){
        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }


    override fun toString(): String {
        return "AltaLiaModel(altaLiaModel=$altaLia, meta=$meta)"
    }

}
