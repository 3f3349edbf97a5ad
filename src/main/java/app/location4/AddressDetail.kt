/*
 * Holds one location choice (name, UUID, optional logo, selected type and an optional user record)
 * with hand-written equality, hashing and text form over all five properties.
 */
package app.location4

import io.alsavel.core.user.model.UserInfo

class AddressDetail(
    val locationName: String,
    val locationUUID: String,
    val locationLogo: String?,
    val selectedLocationType: String,
    val locationModel: UserInfo?,
) {

    /**
     * Two instances are equal only when all five properties match; the nullable logo and model
     * count as equal when both are null, and model comparison uses UserInfo's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressDetail) return false
        if (locationName != other.locationName) return false
        if (locationUUID != other.locationUUID) return false
        if (locationLogo != other.locationLogo) return false
        if (selectedLocationType != other.selectedLocationType) return false
        if (locationModel != other.locationModel) return false
        return true
    }

    /**
     * Folds the same five properties with the 31 multiplier, nulls adding 0, so equal instances
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = locationName.hashCode()
        result = 31 * result + locationUUID.hashCode()
        result = 31 * result + (locationLogo?.hashCode() ?: 0)
        result = 31 * result + selectedLocationType.hashCode()
        result = 31 * result + (locationModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectLocationListModel(locationName=$locationName, locationUUID=$locationUUID, locationLogo=$locationLogo, selectedLocationType=$selectedLocationType, locationModel=$locationModel)"
    }
}
