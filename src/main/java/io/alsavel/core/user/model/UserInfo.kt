/*
 * Holds one user's record as Gson fills it from JSON keys such as id, uuid, role and location,
 * plus a rule and an optional policyModel that carry no key annotation. The role property turns
 * the raw roleName text into a UserModel.Role. equals, hashCode and toString each read all eight
 * fields, so every lateinit field must be set first or they throw
 * UninitializedPropertyAccessException.
 */
package io.alsavel.core.user.model

import android.text.TextUtils
import app.building.model.LocationProperty
import model.customrole.NorriRoModel
import customrole.PropertyPolicy as CustomRule
import com.google.gson.annotations.SerializedName

class UserInfo {

    @SerializedName("id")
    private lateinit var userId: String

    @SerializedName("uuid")
    lateinit var uuid: String
        private set

    @SerializedName("tenant_uuid")
    var tenantUuid: String? = null
        private set

    @SerializedName("role")
    lateinit var roleName: String
        private set

    @SerializedName("status")
    private lateinit var status: String

    @SerializedName("location")
    lateinit var location: LocationProperty
        private set

    /**
     * Without SerializedName, Gson matches this field by its own name; unlike the annotated
     * lateinit fields it has a public setter.
     */
    lateinit var rule: CustomRule

    var policyModel: NorriRoModel? = null

    // Falls back to USER when the role is empty or not a known Role
    val role: UserModel.Role
        get() {
            // valueOf needs the exact, case-sensitive constant name; any other text throws
            // IllegalArgumentException, which the catch turns into USER.
            return if (!TextUtils.isEmpty(roleName)) try {
                UserModel.Role.valueOf(roleName)
            } catch (e: Exception) {
                UserModel.Role.USER
            } else
                UserModel.Role.USER
        }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo) return false

        // Both objects must have every lateinit field set, or reading it here throws.
        if (userId != other.userId) return false
        if (uuid != other.uuid) return false

        if (tenantUuid != other.tenantUuid) return false

        if (roleName != other.roleName) return false

        if (status != other.status) return false
        if (location != other.location) return false


        if (rule != other.rule) return false

        if (policyModel != other.policyModel) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same eight fields as equals with the multiplier 31, counting a null tenantUuid
        // or policyModel as 0, so equal objects give equal hashes.
        var result = userId.hashCode()
        result = result * 31 + uuid.hashCode()
        result = result * 31 + (tenantUuid?.hashCode() ?: 0)
        result = result * 31 + roleName.hashCode()
        result = result * 31 + status.hashCode()
        result = result * 31 + location.hashCode()
        result = result * 31 + rule.hashCode()
        result = result * 31 + (policyModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Location(")
        sb.append("id=")
        sb.append(userId)
        sb.append(", uuid=")
        sb.append(uuid)
        sb.append(", tenantUuid=")
        sb.append(tenantUuid)
        sb.append(", roles=")
        sb.append(roleName)
        sb.append(", status=")
        sb.append(status)
        sb.append(", location=")
        sb.append(location)
        sb.append(", rule=")
        sb.append(rule)
        sb.append(", policyModel=")
        sb.append(policyModel)
        sb.append(")")
        return sb.toString()
    }
}
