/*
 * Bridges the view model's stream callbacks to the fragment and player. Each callback first
 * returns if the fragment is not added. UI changes run on the activity's UI thread as fragment
 * calls or task objects, while video chunks go to the given handler as ChunkFeedTask posts, which
 * a Handler runs in the order posted.
 */
package video.playback

import android.os.Handler
import brirotia.dto.StreamResponse
import androidx.media3.exoplayer.ExoPlayer
import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel

class StreamCallbackAdapter(
    private val fragment: VideoPlaybackFragment,
    exoPlayer: ExoPlayer,
    private val handler: Handler
) : VideoStreamingViewModel.StreamListener {
    private val exoPlayer: ExoPlayer = exoPlayer

    override fun onUnauthorized() {
        if (!fragment.isAdded)
            return
        // a refused socket (401): the video session has expired
        fragment.requireActivity().runOnUiThread { fragment.handleErrorCode(10004) }
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (!fragment.isAdded)
            return

        fragment.requireActivity().runOnUiThread { fragment.setLoaderVisible(loading) }

    }

    override fun onError(code: Int) {
        if (!fragment.isAdded)
            return
        fragment.requireActivity().runOnUiThread { fragment.handleErrorCode(code) }
    }

    /**
     * The stalled flag becomes AutoplayNextTask's restartStream, so playback times are refetched
     * only when stalled is true.
     */
    override fun onStreamStalled(stalled: Boolean) {
        if (!fragment.isAdded)
            return
        fragment.requireActivity().runOnUiThread(
            AutoplayNextTask(
                fragment,
                stalled
            )
        )
    }

    override fun onLiveChanged(live: Boolean) {
        if (!fragment.isAdded)
            return
        fragment.requireActivity().runOnUiThread(
            LiveStateTask(
                fragment,
                live
            )
        )
    }

    /**
     * Chunks go to the handler rather than the UI thread, and this class touches the player only
     * inside ChunkFeedTask.run.
     */
    override fun onMessageReceived(videoChunk: ByteArray, streamResponse: StreamResponse, isLastSequence: Boolean) {

        if (!fragment.isAdded)
            return

        val chunkFeedTask = ChunkFeedTask(exoPlayer, fragment, videoChunk, streamResponse, isLastSequence)

        handler.post(chunkFeedTask)
    }


    /**
     * Mode 1 makes DelayedStatusTask hide the top view, if shown, once connected; it runs right
     * away, not after a delay.
     */
    override fun onConnect() {
        if (!fragment.isAdded)
            return

        fragment.requireActivity().runOnUiThread(
            DelayedStatusTask(
                fragment,
                1
            )
        )
    }

    override fun onDisconnect() {
        // The first commit posts t3.a_2(12, fragment, exoPlayer) here, a lambda class that no file
        // holds; what it did with the player cannot be told, so nothing is posted.
    }



}
