package request

import com.google.gson.annotations.SerializedName

/**
 * Body of the profile PUT v1/user/me (UserApi.updateUser): the name, email and phone number that
 * ProfileFragment sends, keyed as the user model keys them.
 */
data class Credentials(
    @SerializedName("name")
    val name: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("mobile_phone")
    val mobilePhone: String?
)
