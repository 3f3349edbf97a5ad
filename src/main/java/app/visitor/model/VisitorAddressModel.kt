/*
 * Gson model of one visitor address-book entry; name has no default, while every other property
 * defaults to an empty string, null or true.
 */
package app.visitor.model

import com.google.gson.annotations.SerializedName

data class VisitorAddressModel(
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,

    @SerializedName("company")
    val company: String = "",

    @SerializedName("email")
    val email: String = "",

    @SerializedName("license_plate")
    val licensePlate: Any = "",

    @SerializedName("mobile")
    val mobilePhone: String = "",

    @SerializedName("name")
    val name: String,

    @SerializedName("uuid")
    val uuid: String = "",

    @SerializedName("noSuggestionAvailable")
    val noSuggestionAvailable: Boolean = true
)
