/*
 * Runs one of several deferred actions chosen by index, with task and input cast to types fixed
 * per index, so a mismatched pair throws ClassCastException. Index 0 delivers a message and marks
 * it with b(true) whether or not delivery throws, turning ExoPlaybackException into a
 * RuntimeException. Indexes 1, 2 and 5 forward input to a member of task, and 4 notifies observers
 * with a copy of table names. Any other index, 3 included, applies a pushed door status to the
 * matching row of a door list.
 */
package app.dispatch

import android.util.Pair
import androidx.media3.exoplayer.ExoPlaybackException
import d6.`n_2$a`
import app.doorlist.DoorListFragment
import ed.p_2
import pusher.DoorPusherData

class TaskRunnable(val index: Int, val task: Any?, val input: Any?) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                val t = task as l0_2
                val message = input as f1_2
                try {
                    synchronized(message) {
                    }
                    try {
                        message.a.q(message.d, message.e)
                    } finally {
                        // b(true) sits in finally, so it runs even when q throws.
                        message.b(true)
                    }
                } catch (e: ExoPlaybackException) {
                    c4.m_2.c("Unexpected error delivering message on external thread.", e)
                    // The error is logged and rethrown wrapped in RuntimeException, so it
                    // propagates out of run.
                    throw RuntimeException(e)
                }
            }
            1 -> {
                val t = task as d1_2.a_2
                val info = input as Pair<*, *>
                // The pair's first element must be an Int; its second may be null and is passed as
                // is.
                t.`this$0`.h.H(info.first as Int,
                  info.second as androidx.media3.exoplayer.source.i_2.b_2?)
            }
            2 -> {
                val t = task as androidx.media3.exoplayer.audio.b_2.a_2
                val eventt = input as String
                t.b.h(eventt)
            }
            4 -> {
                val client = task as d6.n_2
                @Suppress("UNCHECKED_CAST")
                val tables = input as Array<String>
                val tracker = client.b
                // All observers share one copy, so the caller's array is never touched by them.
                val tablesCopy = tables.copyOf()
                synchronized(tracker.j) {
                    for ((observer, wrapper) in tracker.j) {
                        // observers of the multi-instance client are not notified
                        if (observer !is `n_2$a`) {
                            wrapper.b(tablesCopy)
                        }
                    }
                }
            }
            5 -> {
                val t = task as p_2
                val provider = input as ce.b_2
                // The provider can be set only while t.b is still the same object as p_2.d; a
                // second call throws IllegalStateException.
                if (t.b !== p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                var registered: ce.a_2.a_3?
                synchronized(t) {
                    registered = t.a
                    t.a = null
                    t.b = provider
                }
                registered!!.h(provider)
            }
            else -> {
                val t = task as DoorListFragment
                val channelUpdate = input as DoorPusherData
                // The update is dropped while the UI is inactive, when the pushed door has no
                // uuid, or when the adapter holds no doors.
                if (t.isUiActive() && channelUpdate.doorUuid != null) {
                    val doors = t.doorAdapter?.doors
                    if (!(doors == null || doors.isEmpty())) {
                        for (i in 0 until doors.size) {
                            if (doors[i].uuid == channelUpdate.doorUuid) {
                                val member = doors[i]
                                // A null pushed value leaves the stored one; a present value is
                                // written only when it differs.
                                if (channelUpdate.isLocked != null && channelUpdate.isLocked != member.isLocked) {
                                    member.isLocked = channelUpdate.isLocked!!
                                }
                                if (channelUpdate.isOnline != null && channelUpdate.isOnline != member.isOnline) {
                                    member.isOnline = channelUpdate.isOnline!!
                                }
                                // copy the whole lock state when any part of it differs
                                if (member.lockMode != channelUpdate.lockMode || member.lockStateLabel != channelUpdate.lockStateLabel || member.lockStateIcon != channelUpdate.lockStateIcon || member.lockStateColor != channelUpdate.lockStateColor || member.lockState != channelUpdate.lockState) {
                                    member.lockState = channelUpdate.lockState
                                    member.lockStateLabel = channelUpdate.lockStateLabel
                                    member.lockStateColor = channelUpdate.lockStateColor
                                    member.lockStateIcon = channelUpdate.lockStateIcon
                                    // lockStateUpdatedAt is copied but not compared, so a change
                                    // in it alone does not trigger the copy.
                                    member.lockStateUpdatedAt = channelUpdate.lockStateUpdatedAt
                                    member.lockMode = channelUpdate.lockMode
                                }
                                // lastUpdated is copied for every match, and only the first door
                                // with that uuid is updated before return ends the loop.
                                member.lastUpdated = channelUpdate.lastUpdated
                                t.updateDoor(i, member)
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
