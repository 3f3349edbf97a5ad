/*
 * Runs one deferred action picked by the type code, casting target and payload to the classes that
 * branch expects. Type 0 applies a queued playback update to the player once all pending operation
 * acknowledgements are in. The other types forward a value to a listener, update the type 4 target
 * from a progress update, report SQL, add to a pool, run a task under a set thread priority and
 * policy, complete a messaging task, or hand a map to a web view interface.
 */
package app.dispatch

import android.os.Process
import android.os.StrictMode
import android.util.Pair
import androidx.media3.common.Timeline
import checks.Checks
import components.ConnectionPool
import database.DatabaseHelper
import observer.ResultFuture
import seeking.ProgressUpdate
import com.google.android.gms.tasks.TaskCompletionSource
import threads.ThreadPolicyRunnable
import video.EventListenerHolder
import com.google.firebase.messaging.FirebaseMessaging
import io.intercom.android.sdk.helpcenter.webview.HelpCenterWebViewInterface
import java.util.Arrays

class SwitchRunnable(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        val target = target
        val payload = payload
        when (type) {
            0 -> {
                val player = target as ExoPlayerImpl
                val update = payload as PlaybackUpdates.UpdateInfo
                // Acks are subtracted first, and the update is applied only when the count reaches
                // 0; the discontinuity and play-when-ready reasons are still stored from every
                // update, so earlier ones carry over to the final one.
                player.pendingOperationAcks -= update.operationAcks
                // Example: with 3 pending, an update carrying 2 acks leaves 1, so only its reasons
                // are stored; the next update carrying 1 ack reaches 0 and applies its
                // playbackInfo.
                val pendingAcks = player.pendingOperationAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                if (pendingAcks == 0) {
                    val timeline: Timeline = update.playbackInfo.timeline
                    // When the current timeline's p() is false and the new one's is true, the
                    // masking window index and position are reset to -1 and 0.
                    if (!player.playbackInfo.timeline.p() && timeline.p()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.p()) {
                        val timelines = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        // Child timelines are copied onto the snapshots by index, so checkState
                        // first requires the two counts to be equal.
                        Checks.checkState(timelines.size == player.mediaSourceHolderSnapshots.size)
                        for (i in timelines.indices) {
                            player.mediaSourceHolderSnapshots[i].timeline = timelines[i]
                        }
                    }
                    // positionUs keeps this sentinel unless a reported discontinuity replaces it.
                    var positionUs = -9223372036854775807L
                    var discontinuity = true
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the new info has the same period
                        // id and its discontinuity start equals the current position.
                        if (update.playbackInfo.periodId.equals(player.playbackInfo.periodId) &&
                            update.playbackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            discontinuity = false
                        }
                        if (discontinuity) {
                            if (!timeline.p() && !update.playbackInfo.periodId.isAd()) {
                                val info = update.playbackInfo
                                val periodId = info.periodId
                                val startPositionUs = info.discontinuityStartPositionUs
                                val period = player.period
                                timeline.g(periodId.periodUid, period)
                                // Shift the period position into window time.
                                positionUs = startPositionUs + period.e
                            } else {
                                positionUs = update.playbackInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        discontinuity = false
                    }
                    // Cleared on every applied update, whether or not a discontinuity was
                    // reported.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.playbackInfo, 1, player.pendingPlayWhenReadyChangeReason,
                        discontinuity, player.pendingDiscontinuityReason, positionUs, -1, false
                    )
                }
            }
            1 -> {
                val handler = target as SourceEventHandler.SourceEventData
                val info = payload as Pair<*, *>
                val listener = handler.outer.eventListener
                listener.P(info.first as Int, info.second as androidx.media3.exoplayer.source.i_2.b_2)
            }
            2 -> (target as androidx.media3.exoplayer.audio.b_2.a_2).b.t(payload as Exception)
            3 -> {
                val callbacks = target as androidx.media3.exoplayer.drm.c_2.a_2
                val handler = payload as androidx.media3.exoplayer.drm.c_2
                handler.d0(callbacks.a, callbacks.b)
            }
            4 -> {
                val mediaPeriod = target as androidx.media3.exoplayer.source.m_2
                val progress = payload as ProgressUpdate
                mediaPeriod.I = if (mediaPeriod.w == null) progress else ProgressUpdate.WithDuration(-9223372036854775807L)
                mediaPeriod.K = progress.duration()
                // Example: with Z false and a duration equal to the sentinel, L is true and O is
                // 7; any other duration gives L false and O 1.
                val durationUnknown = !mediaPeriod.Z && progress.duration() == -9223372036854775807L
                mediaPeriod.L = durationUnknown
                mediaPeriod.O = if (durationUnknown) 7 else 1
                val duration = mediaPeriod.K
                val flag1 = progress.isLive()
                val l = mediaPeriod.L
                val loader = mediaPeriod.g as androidx.media3.exoplayer.source.n_2
                loader.x(flag1, l, duration)
                if (!mediaPeriod.C) {
                    mediaPeriod.x()
                }
            }
            5 -> {
                val eventData = target as EventListenerHolder.ListenerData
                val value = payload as ApiService
                eventData.listener.onDecoderEnabled(value)
            }
            6 -> {
                val handler = target as DatabaseHelper
                val sql = payload as String
                // SQL run without bind arguments is reported with an empty list rather than null.
                handler.queryCallback.onQuery(sql, emptyList<Any?>())
            }
            7 -> {
                val pool = target as ConnectionPool
                val result = payload as ResultFuture
                // The pool's lock covers both the null check and the add, so a change of
                // pool.values by code that holds the same lock cannot fall between them.
                synchronized(pool) {
                    // Until the values are resolved, keep the future itself.
                    if (pool.values == null) {
                        pool.pending.add(result)
                    } else {
                        pool.values.add(result.get())
                    }
                }
            }
            8 -> {
                val thread = target as ThreadPolicyRunnable
                val runnable = payload as Runnable
                // The priority and any non-null strict-mode policy apply to the thread running
                // this runnable before the wrapped task runs; neither is restored afterwards.
                Process.setThreadPriority(thread.priority)
                val mode = thread.threadPolicy
                if (mode != null) StrictMode.setThreadPolicy(mode)
                runnable.run()
            }
            9 -> {
                val messaging = target as FirebaseMessaging
                val tcs = payload as TaskCompletionSource
                // A failure in messaging.a() completes the source with that exception; the try-set
                // calls leave a source that is already complete unchanged.
                try {
                    tcs.trySetResult(messaging.a())
                    return
                } catch (e: Exception) {
                    tcs.trySetException(e)
                }
            }
            else -> {
                // Every type above 9 hands the target and the map to the static b helper.
                HelpCenterWebViewInterface.b(target as HelpCenterWebViewInterface, payload as Map<*, *>)
            }
        }
    }
}
