package app.directory

import com.google.gson.annotations.SerializedName

/**
 * The v2 add-user body: the user's details with the uuids of the user groups picked on the form.
 */
data class AddUserRequestUserGroup(
  @SerializedName("name")
  val name: String?,
  @SerializedName("email")
  val email: String?,
  @SerializedName("mobile_phone")
  val mobile_phone: String?,
  @SerializedName("user_group_uuids")
  val user_group_uuids: ArrayList<String>?
)
