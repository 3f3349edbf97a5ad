/*
 * Gson response with a nullable list of roles under data and a meta message.
 */
package model.customrole

import com.google.gson.annotations.SerializedName

data class CustomRoleResponseModel(
    @SerializedName("data")
    var customRoleList: List<NorriRoModel>?,
    @SerializedName("meta")
    var meta: Meta
) {
    data class Meta(
        @SerializedName("message")
        var message: String,
    )
}
