/*
 * Gson-mapped building record pairing a display name with its hardware provider and an elevator
 * feature flag.
 */
package app.building.model

import com.google.gson.annotations.SerializedName
import io.alsavel.core.user.model.HardWareProvider

data class BuildingInfo(
    @SerializedName("name")
    val name: String,
    @SerializedName("hardware_provider")
    val hardwareProvider: HardWareProvider,
    @SerializedName("is_elevator_feature_enabled")
    val isElevatorFeatureEnabled: Boolean,
)
