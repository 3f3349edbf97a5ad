package app.brirotia.api

import brirotia.dto.BrirotiaCamerasResponse
import brirotia.dto.BrirotiaStatusResponse
import brirotia.dto.BrirotiaTimeSequencesResponse
import brirotia.dto.BrirotiaTokenResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoCoroutineScopes(
    val videoManagementService: BrirotiaApi
) {
    val job: CompletableJob = Job()
    val ioScope: CoroutineScope = CoroutineScope(job)
    /**
     * mainScope has its own job, so cancelling job does not cancel its pending callbacks.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    /** Fetches the video API token for the customer on ioScope; the outcome reaches callback on mainScope. */
    fun fetchVideo(customerUuid: String, callback: LoadListener<BrirotiaTokenResponse>) {
        ioScope.launch { fetchVideoCoroutine(this@VideoCoroutineScopes, customerUuid, callback) }
    }

    /** The camera's recorded sequences between from and to (playback going on past a stalled day). */
    fun fetchPlaybackTimes(customerUuid: String, cameraId: String, from: Long, to: Long, callback: LoadListener<BrirotiaTimeSequencesResponse>) {
        ioScope.launch { updateVideoCoroutine(this@VideoCoroutineScopes, customerUuid, cameraId, from, to, callback) }
    }

    /** Whether the customer has the video integration installed (the activity log's camera info). */
    fun fetchBrirotiaInfo(customerUuid: String, callback: LoadListener<BrirotiaStatusResponse>) {
        ioScope.launch { FetchCoroutine(this@VideoCoroutineScopes, customerUuid, callback).run() }
    }

    /** The customer's cameras mapped to doors (the activity log's camera info). */
    fun getBrirotiaCamListing(customerUuid: String, callback: LoadListener<BrirotiaCamerasResponse>) {
        ioScope.launch { ForcedFetchCoroutine(this@VideoCoroutineScopes, customerUuid, callback).run() }
    }
}
