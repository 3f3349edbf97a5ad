package app.visitor.request

import com.google.gson.annotations.SerializedName as b_2

/**
 * All four fields are non-null and have no defaults.
 */
data class EditVisitorDetailRequest(
    @b_2("email")
    val email: String,
    @b_2("mobile")
    val mobile: String,
    @b_2("name")
    val name: String,
    @b_2("location_uuid")
    val locationUUID: String,
)
