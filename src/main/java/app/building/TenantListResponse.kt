package app.building

import com.google.gson.annotations.SerializedName

/**
 * `TenantListResponse` represents the response of getting a list of tenants
 */
data class TenantListResponse(
    @SerializedName("data")
    val tenantList: ArrayList<Tenant>,
    @SerializedName("meta")
    private val meta: TenantListMeta
) {
    /**
     * `TenantListMeta` represents the meta of a list of tenants
     */
    data class TenantListMeta(
        @SerializedName("message")
        private val message: String
    ) {
        /**
         * Replaces the data-class default so the enclosing response prints its meta as
         * Meta(message=...).
         */
        override fun toString(): String = "Meta(message=$message)"
    }
}
