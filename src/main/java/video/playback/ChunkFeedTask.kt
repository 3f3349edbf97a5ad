/*
 * Wraps one received video chunk as a media source and appends it to the player's playlist. The
 * chunk's timestamps and a last-sequence flag go into the item's metadata extras.
 * StreamCallbackAdapter posts one task per chunk to its handler, so chunks are queued in arrival
 * order. PlaybackStateListener reads TIME_STAMP and IS_LAST_SEQUENCE_DATA back when the item
 * becomes current.
 */
package video.playback

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import brirotia.dto.StreamResponse
import java.util.Collections

class ChunkFeedTask(
    private val player: ExoPlayer,
    private val fragment: VideoPlaybackFragment,
    private val videoChunk: ByteArray,
    private val streamResponse: StreamResponse,
    private val isLastSequence: Boolean
) : Runnable {
    override fun run() {
        // A player that has run out of chunks sits in STATE_ENDED, and seeking moves it out of
        // that state so the appended source can play.
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(player.currentPosition)
        }
        if (player.playbackState == Player.STATE_READY)
            player.play()

        val dataSourceFactory =
            ByteArrayDataSourceFactory(videoChunk)

        val bundle = Bundle()
        bundle.putLong("TIME_STAMP", streamResponse.timestamp)
        bundle.putLong("PREV_TIME_STAMP", streamResponse.previousTimeStamp)
        bundle.putLong("NEXT_TIME_STAMP", streamResponse.nextTimeStamp)
        bundle.putBoolean("IS_LAST_SEQUENCE_DATA", isLastSequence)

        val metadataBuilder = MediaMetadata.Builder()
        metadataBuilder.setExtras(bundle)
        val mediaMetaData = metadataBuilder.build()
        val itemBuilder = MediaItem.Builder()
        // The URI stays empty because the bytes come from the ByteArrayDataSourceFactory set
        // below, not from a location.
        itemBuilder.setUri(Uri.EMPTY)
        itemBuilder.setMediaMetadata(mediaMetaData)
        val mediaItem = itemBuilder.build()

        val mediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(fragment.requireContext()), DefaultExtractorsFactory())
        // This replaces the DefaultDataSource.Factory given to the constructor, so every load of
        // this source reads videoChunk.
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory)
        val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)

        // Append the new source to the end of the player's playlist
        player.addMediaSources(Collections.singletonList(mediaSource))
    }
}
