package app.building

import com.google.gson.annotations.SerializedName

/**
 * `Tenant` represents a tenant
 */
data class Tenant(
    @SerializedName("address_line1")
    val addressLine1: String,
    @SerializedName("address_line2")
    val addressLine2: String,
    @SerializedName("building_sync_settings")
    private val buildingSyncSettings: BuildingSyncSettings,
    @SerializedName("created_at")
    private val createdAt: String,
    @SerializedName("created_by")
    private val createdBy: String,
    @SerializedName("last_updated_at_for_sync")
    private val lastUpdatedAtForSync: String,
    @SerializedName("location_uuid")
    private val locationUuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    private val status: String,
    @SerializedName("total_users")
    private val totalUsers: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("updated_at")
    private val updatedAt: String,
    @SerializedName("updated_by")
    private val updatedBy: String,
    @SerializedName("uuid")
    val uuid: String
) {
    /**
     * `BuildingSyncSettings` represents a tenant's settings
     */
    data class BuildingSyncSettings(
        @SerializedName("access_template")
        private val accessTemplate: AccessTemplate,
        @SerializedName("is_auto_approve")
        private val isAutoApprove: Boolean,
        @SerializedName("synced_location")
        private val syncedLocation: Any,
        @SerializedName("synced_location_uuid")
        private val syncedLocationUuid: Any,
        @SerializedName("tenant_uuid")
        private val tenantUuid: String
    ) {
        /**
         * `AccessTemplate` represents a tenant's access template
         */
        data class AccessTemplate(
            @SerializedName("access_group")
            private val accessGroup: List<Any>,
            @SerializedName("floor_group")
            private val floorGroup: Any,
            @SerializedName("tenant_uuid")
            private val tenantUuid: String,
            @SerializedName("uuid")
            private val uuid: String
        )
    }
}
