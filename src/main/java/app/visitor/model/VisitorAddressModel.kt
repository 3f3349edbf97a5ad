package app.visitor.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only name lacks a default. licensePlate is typed Any, so readers must check its runtime type.
 */
data class VisitorAddressModel(
    @b_2("avatar_url")
    val avatarUrl: String? = null,

    @b_2("company")
    val company: String = "",

    @b_2("email")
    val email: String = "",

    @b_2("license_plate")
    val licensePlate: Any = "",

    @b_2("mobile")
    val mobilePhone: String = "",

    @b_2("name")
    val name: String,

    @b_2("uuid")
    val uuid: String = "",

    @b_2("noSuggestionAvailable")
    val noSuggestionAvailable: Boolean = true
)
