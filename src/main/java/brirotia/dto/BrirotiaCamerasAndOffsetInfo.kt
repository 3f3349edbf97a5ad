/*
 * Holds one camera link offset together with a list of camera records.
 */
package brirotia.dto

import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo

data class BrirotiaCamerasAndOffsetInfo(
    val cameraLinkOffset: Int,
    val cameraList: List<BrirotiaCamInfo>
)
