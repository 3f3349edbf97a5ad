/*
 * Logs each player state change by name. On each media item transition, it reads the extras stored
 * by ChunkFeedTask to update the fragment's timestamp and title, and reconnects after a sequence's
 * last chunk.
 */
package video.playback

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.log.BugfenderLogger
import io.alsavel.core.utils.AlsavelUtils
import java.util.Calendar

class PlaybackStateListener(private val fragment: VideoPlaybackFragment) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        val stateString: String = when (state) {
            1 -> "ExoPlayer.STATE_IDLE      -"
            2 -> "ExoPlayer.STATE_BUFFERING -"
            3 -> "ExoPlayer.STATE_READY     -"
            4 -> "ExoPlayer.STATE_ENDED     -"
            else -> "UNKNOWN_STATE             -"
        }
        BugfenderLogger
            .log("playbackStateListener", "onPlaybackStateChanged : state changed to $stateString")
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

        val metadata = mediaItem?.mediaMetadata ?: return
        val extras = metadata.extras
        // Bundle.getLong gives 0 for a missing key, so an item without TIME_STAMP sets the title
        // from time 0. Null extras leave timeStamp null and the title unchanged.
        val timestamp = extras?.getLong("TIME_STAMP")
        fragment.timeStamp = timestamp
        if (extras?.getBoolean("IS_LAST_SEQUENCE_DATA") == true) {
            fragment.binding.mViewModel?.let { model ->
                if (model.lastTimestamp == null) {
                    model.listener?.onError(10003)
                }
                else {
                    // Otherwise the connection is closed and reopened on the same URL with
                    // playbackTime moved to lastTimestamp. onStreamStalled(false) then shows the
                    // autoplaying-next message without refetching playback times.
                    model.disconnect()
                    model.lastTimestamp?.toLong()?.let {
                        model.playbackTime = it
                        model.openConnection(model.mConnectionUrl)
                        model.listener?.onStreamStalled(false)
                    }
                }
            }
        }

        fragment.timeStamp?.let {
            fragment.setTitleText(AlsavelUtils.dateFormat.format(Calendar.getInstance().apply {
                this.timeInMillis = it.toLong()
            }.time))
        }
    }
}
