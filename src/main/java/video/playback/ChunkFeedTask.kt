package video.playback

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.IllegalSeekPositionException
import androidx.media3.common.Timeline
import androidx.media3.common.j_2
import androidx.media3.common.k
import androidx.media3.exoplayer.source.d_2
import brirotia.dto.StreamResponse
import app.dispatch.f0_2
import app.dispatch.h1_2
import app.dispatch.l0_2
import app.dispatch.l_2
import java.util.Collections

/**
 * Adds one received chunk to the end of the player's playlist as a new media item. It runs on the
 * handler that StreamCallbackAdapter posts to.
 */
class ChunkFeedTask(
    private val exoPlayer: l_2,
    private val fragment: VideoPlaybackFragment,
    private val videoChunk: ByteArray,
    private val streamResponse: StreamResponse,
    private val isLastSequence: Boolean
) : Runnable {
    override fun run() {
        // This cast throws if the player passed in is not an f0_2.
        val player = exoPlayer as f0_2
        // 4 = ended
        if (player.y() == 4) {
            player.e0(5, player.O().o())
        }
        // 3 = ready
        if (player.y() == 3)
            player.f()

        val dataSourceFactory =
            ByteArrayDataSourceFactory(videoChunk)

        // PlaybackStateListener reads TIME_STAMP and IS_LAST_SEQUENCE_DATA back from these extras,
        // so the key names must match there.
        val bundle = Bundle()
        bundle.putLong("TIME_STAMP", streamResponse.timeStamp)
        bundle.putLong("PREV_TIME_STAMP", streamResponse.prevTimeStamp)
        bundle.putLong("NEXT_TIME_STAMP", streamResponse.nextTimeStamp)
        bundle.putBoolean("IS_LAST_SEQUENCE_DATA", isLastSequence)

        val metadataBuilder = k.a_2()
        metadataBuilder.G = bundle
        val mediaMetaData = k(metadataBuilder)
        val itemBuilder = j_2.b_2()
        // The URI is empty because the bytes come from the data source factory, not from a
        // location.
        itemBuilder.b = Uri.EMPTY
        itemBuilder.k_2 = mediaMetaData
        val mediaItem = itemBuilder.a()

        val mediaSourceFactory = d_2(e4.f_2.a_2(fragment.requireContext()), u4.j_2())
        mediaSourceFactory.b = dataSourceFactory
        val loader = mediaSourceFactory.a
        // b and d are cleared only when a different factory is installed. The reference check
        // skips this if the same factory is already set.
        if (dataSourceFactory !== loader.e) {
            loader.e = dataSourceFactory
            loader.b.clear()
            loader.d.clear()
        }
        val mediaSource = mediaSourceFactory.a(mediaItem)

        // Append the new source to the end of the player's playlist
        player.F0()
        val mediaSources = Collections.singletonList(mediaSource)
        player.F0()
        val holders = player.o
        val index = holders.size
        player.F0()
        vc.b_2.f(index >= 0)
        // index was taken from holders.size, so the new source always goes after the last existing
        // one.
        val insertIndex = Math.min(index, holders.size)
        val internalPlayer = player.k_2
        // An empty playlist takes the full set-sources path and may reset the position. A
        // non-empty playlist only inserts at insertIndex and keeps the current item and position.
        if (holders.isEmpty()) {
            val resetPosition = player.h0 == -1
            player.F0()
            var windowIndex = player.o0(player.g0)
            var positionMs = player.Y()
            player.G++
            if (!holders.isEmpty()) {
                val count = holders.size
                for (i in count - 1 downTo 0) {
                    holders.removeAt(i)
                }
                player.L = player.L.c(count)
            }
            val newHolders = player.h0(0, mediaSources)
            val timeline = h1_2(holders, player.L)
            val timelineEmpty = timeline.p()
            val windowCount = timeline.f
            if (!timelineEmpty && -1 >= windowCount) {
                throw IllegalSeekPositionException(timeline, -1, -9223372036854775807L)
            }
            if (resetPosition) {
                windowIndex = timeline.a(player.F)
                positionMs = -9223372036854775807L
            }
            val maskedInfo = player.r0(player.g0, timeline, player.s0(timeline, windowIndex, positionMs))
            val state = maskedInfo.e
            val newInfo = maskedInfo.g(
                if (windowIndex != -1 && state != 1) {
                    // If the window index lies within a non-empty timeline, the state becomes 2
                    // (buffering); otherwise it becomes 4 (ended). An unset index or state 1 keeps
                    // the current state.
                    if (!timeline.p() && windowIndex < windowCount) 2 else 4
                } else state
            )
            val startPosition = c4.f0_2.G(positionMs)
            val shuffleOrder = player.L
            val update = l0_2.a_2(newHolders, shuffleOrder, windowIndex, startPosition)
            internalPlayer.h.k(17, update).a()
            player.D0(
                newInfo, 0, 1,
                player.g0.b.a != newInfo.b.a && !player.g0.a.p(),
                4, player.n0(newInfo), -1, false
            )
        } else {
            val playbackInfo = player.g0
            val oldTimeline: Timeline = playbackInfo.a
            player.G++
            val newHolders = player.h0(insertIndex, mediaSources)
            val timeline = h1_2(holders, player.L)
            val newInfo = player.r0(
                playbackInfo, timeline,
                player.p0(oldTimeline, timeline, player.o0(playbackInfo), player.m0(playbackInfo))
            )
            val shuffleOrder = player.L
            val update = l0_2.a_2(newHolders, shuffleOrder, -1, -9223372036854775807L)
            internalPlayer.h.i(18, insertIndex, 0, update).a()
            player.D0(newInfo, 0, 1, false, 5, -9223372036854775807L, -1, false)
        }
    }
}
