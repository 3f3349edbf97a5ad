/*
 * Gson model of a tenant record, mapping each JSON key to a same-named property.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

/**
 * client_id and customer_uuid are typed Any, so their runtime type follows the JSON value, such as
 * a Double for numbers.
 */
data class Tenant(
    @SerializedName("address_line1")
    val address_line1: String,

    @SerializedName("address_line2")
    val address_line2: String,

    @SerializedName("client_id")
    val client_id: Any,

    @SerializedName("customer_uuid")
    val customer_uuid: Any,

    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("parent")
    val parent: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("uuid")
    val uuid: String
)
