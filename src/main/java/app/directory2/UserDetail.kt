package app.directory2

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class UserDetail(
    @SerializedName("allow_directory_sync") val allow_directory_sync: Boolean,
    @SerializedName("avatar_url") val avatar_url: Map<String, String>?,
    @SerializedName("customer_uuid") val customer_uuid: String,
    @SerializedName("department") val department: String?,
    @SerializedName("employee_number")val employeeNumber: String?,
    @SerializedName("cost_center")val costCenter: String?,

    @SerializedName("email") val email: String,
    @SerializedName("id") val id: String,
    @SerializedName("is_registered") val is_registered: Boolean,
    @SerializedName("is_sso_exempt") val is_sso_exempt: Boolean,
    @SerializedName("mobile_phone") val mobile_phone: String,
    @SerializedName("name") val name: String,

    @SerializedName("scim_external_id") val scim_external_id: Any,
    @SerializedName("status") val status: String,
    @SerializedName("updated_at") val updated_at: String,
    @SerializedName("user_locations") var userLocations: ArrayList<LocationData>?,
    @SerializedName("custom_attributes") val customerAttributes: ArrayList<Any>,
    @SerializedName("role") val role: GlobalAdminDetail?,

    @SerializedName("uuid") val uuid: String
){

    // Avatar url for the "150" size, or an empty string when there is none
    fun getSmallAvatarUrl(): String? {
        return if (avatar_url != null && avatar_url.containsKey("150")) avatar_url["150"] else ""
    }

    companion object{
        /**
         * Returns 0, a matched location's roleHierarchy, or 3. E.g. locations [X:2, x:1] with
         * current "X" give 2, since the first match wins.
         */
        fun resolveAccessLevel(
            currentLocationUUID: String,
            userLocations: ArrayList<LocationData>?,
            globalRole: GlobalAdminDetail?
        ): Int {
            // Stays 3 when no location matches or the match has no hierarchy.
            var accessLevel = 3

            // 1) If role label is Global Admin -> treat as 0 ultimate highest access
            if (globalRole != null && !TextUtils.isEmpty(globalRole.name) &&
                globalRole.name.equals("Global Admin", ignoreCase = true)
            ) {
                // Returns before locations are read, so "global admin" in any case wins over any
                // location role.
                return 0
            }

            // 2) If no user locations -> fallback to 3
            if (userLocations.isNullOrEmpty()) {
                return accessLevel
            }

            /*
             * 3) The first user location whose uuid matches the current location uuid decides;
             * its role hierarchy is used when present (lower number means higher access).
             */
            for (locationData in userLocations) {
                // Case-insensitive, so "ABC" matches "abc".
                if (locationData.locationUuid.equals(currentLocationUUID, ignoreCase = true)) {
                    //get location detail
                    val locationDetail = locationData.role
                    if (locationDetail != null && locationDetail?.roleHierarchy != null) {
                        //check role hierarchy
                        accessLevel = locationDetail.roleHierarchy
                    }
                    // Stops at the first match even without a hierarchy, so later duplicates never
                    // apply and the result stays 3.
                    break
                }
            }
            return accessLevel


        }

    }

}
