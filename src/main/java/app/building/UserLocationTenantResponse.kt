/*
 * Gson-mapped response pairing a location-tenant record under "data" with a "meta" message; the
 * SerializedName keys fix the JSON names, so renaming a property does not change the wire format.
 */
package app.building

import com.google.gson.annotations.SerializedName

data class UserLocationTenantResponse(
    @SerializedName("data")
    val locationTenantData: LocationTenantData,
    @SerializedName("meta")
    val meta: Meta,
) {

    data class LocationTenantData(
        @SerializedName("id")
        val id: Int,
        @SerializedName("tenant")
        val tenant: Tenant?,
        @SerializedName("tenant_uuid")
        val tenantUuid: String,
        @SerializedName("uuid")
        val uuid: String,
    ) {

    }

    data class Meta(
        @SerializedName("message")
        val message: String,
    ) {

    }
}
