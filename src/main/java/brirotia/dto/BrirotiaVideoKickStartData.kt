/*
 * Bundles a customer uuid, one camera record, its link offset and a start timestamp.
 */
package brirotia.dto

import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo

data class BrirotiaVideoKickStartData(
        val customerUuid: String,
        val camInfo: BrirotiaCamInfo,
        val cameraLinkOffset: Int,
        val startTimeStamp: Long,
)
