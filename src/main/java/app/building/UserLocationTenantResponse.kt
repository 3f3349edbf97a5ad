package app.building

import com.google.gson.annotations.SerializedName as b_2

data class UserLocationTenantResponse(
    @b_2("data")
    val locationTenantData: LocationTenantData,
    @b_2("meta")
    val meta: Meta,
) {

    data class LocationTenantData(
        @b_2("id")
        val id: Int,
        @b_2("tenant")
        val tenant: Tenant?,
        @b_2("tenant_uuid")
        val tenantUuid: String,
        @b_2("uuid")
        val uuid: String,
    ) {

    }

    data class Meta(
        @b_2("message")
        val message: String,
    ) {

    }
}
