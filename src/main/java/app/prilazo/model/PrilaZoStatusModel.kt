/*
 * Gson mapping for a status response with element and controller counts. Its data record also
 * holds client-side fields for a plan's status, a door UUID, a revert flag and a progress button.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService
import io.alsavel.core.widget.AlsavelProgressButton

/**
 * Unlike PelreZaModel, its meta holds only a message.
 */
data class PrilaZoStatusModel(
    @SerializedName("data")
    val data: PrilaZoStatusData,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * The nine count fields come from snake_case keys. The last four fields are mutable vars
     * without SerializedName. progressButton is transient, so Gson skips it in both directions and
     * it stays null after parsing. The Kotlin nullability of the other three is not checked when
     * Gson fills them.
     */
    data class PrilaZoStatusData(
        @SerializedName("control_point_controller_count")
        val controlPointControllerCount: Int,
        @SerializedName("control_point_count")
        val controlPointCount: Int,
        @SerializedName("control_point_online_controller_count")
        val controlPointOnlineControllerCount: Int,
        @SerializedName("door_controller_count")
        val doorControllerCount: Int,
        @SerializedName("door_count")
        val doorCount: Int,
        @SerializedName("door_online_controller_count")
        val doorOnlineControllerCount: Int,
        @SerializedName("monitor_point_controller_count")
        val monitorPointControllerCount: Int,
        @SerializedName("monitor_point_count")
        val monitorPointCount: Int,
        @SerializedName("monitor_point_online_controller_count")
        val monitorPointOnlineControllerCount: Int,
        var currentPlanStatus: PelreZaService.PrilaZoStatus,
        var prilaZoDoorUUID: String?,
        var forRevertEnable: Boolean,
        @Transient
        var progressButton: AlsavelProgressButton?
    )

    /**
     * Carries only the message, unlike PelreZaModel.Meta.
     */
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
