/*
 * Gson model of one role, with its hierarchy number and policies, each policy granting a set of
 * permissions on one resource.
 */
package model.customrole

import com.google.gson.annotations.SerializedName

data class NorriRoModel(
    @SerializedName("customer_uuid")
    var customerUuid: String,
    @SerializedName("location_uuids")
    var locationUuids: List<String>,
    @SerializedName("role_hierarchy")
    var roleHierarchy: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("policy")
    var policyList: List<PolicyDetails>,
    @SerializedName("uuid")
    var uuid: String,
) {
    /**
     * Permissions are a Set, so duplicate names in the JSON collapse into one, and show_in_menu
     * maps to isMenuShow.
     */
    data class PolicyDetails(
        @SerializedName("permissions")
        var permissions: Set<String>,
        @SerializedName("resource")
        var resource: String,
        @SerializedName("show_in_menu")
        var isMenuShow: Boolean
    )
}
