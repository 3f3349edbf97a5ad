/*
 * Listener for the outcome of a playback time-sequence request on a VideoStreamingViewModel. Every
 * outcome clears isLoading. Status and exception outcomes log the failure and call handleTimeout.
 * A success either times out when the sequence list is empty or connects playback at the first
 * sequence's start time.
 */
package streaming

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import brirotia.dto.BrirotiaTimeSequencesResponse
import app.adapters.Utilities
import com.google.gson.Gson
import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.AlsavelUtils

class PlaybackTimeCallback(private val viewModel: VideoStreamingViewModel) : LoadListener<BrirotiaTimeSequencesResponse> {

    /**
     * Logs the response code and error message remotely before clearing the loading state.
     */
    override fun onStatus(errorResponse: ErrorResponseModel, responseCode: Int) {
        BugfenderLogger.logRemote(
            "VideoStreamingViewModel",
            "getPlayBackTimeSequences : onError: RC= $responseCode Error = ${errorResponse.message}"
        )
        viewModel.isLoading.setValue(false)
        viewModel.handleTimeout()
    }

    override fun onError2(t: Throwable?) {
        // Stack-trace extraction is wrapped, so any exception it throws falls back to an empty
        // string and the log line is still written.
        val stackTrace = try {
            Log.getStackTraceString(t)
        } catch (e: Exception) {
            ""
        }
        Utilities.logWithTag("getPlayBackTimeSequences : onException -> ", stackTrace, "VideoStreamingViewModel")
        viewModel.isLoading.setValue(false)
        viewModel.handleTimeout()
    }

    override fun onSuccess(result: BrirotiaTimeSequencesResponse) {
        val res = result
        viewModel.isLoading.setValue(false)
        val dateFormat = AlsavelUtils.dateFormat

        val timeSequenceRes = Gson().toJson(res)
        // Only the first sequence is used: with two sequences, playback connects at
        // sequences[0].startTime.
        if (res.sequences.isEmpty()) {
            viewModel.handleTimeout()
        } else {
            viewModel.connectPlayback(res.sequences.first().startTime)
        }
    }
}
