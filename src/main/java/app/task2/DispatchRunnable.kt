/*
 * Bundles several unrelated deferred actions into one Runnable. kind picks the branch, and target
 * and argument are cast to the types that branch expects, so a kind paired with the wrong objects
 * fails with ClassCastException when run. The branches tag views, rethrow a fragment strict-mode
 * violation, forward media and DRM callbacks, run jobs with follow-up or error reporting, and
 * remove a messaging registration entry.
 */
package app.task2

import android.os.Bundle
import androidx.fragment.app.strictmode.FragmentStrictMode
import com.google.firebase.messaging.FirebaseMessaging
import concurrency.GuardedExecutor
import executor.TaskSequencer
import playback.SourceRegistry
import tasks.Awaiter
import tasks.CompletionSignal
import tokens.SenderIdResolver

/**
 * Runs one of several posted tasks, chosen by [kind], on its [target] and [argument].
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any
) : Runnable {
    /**
     * Any kind outside 0 to 5 goes to the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val r = target as androidx.constraintlayout.motion.widget.c_2
                // Stamp the views with the current time and clear the second tag
                val key = argument as Array<android.view.View>
                // Each loop runs only when its field on the target is not -1, and the field's
                // value is then used as the tag key.
                if (r.p != -1) {
                    for (element in key) {
                        val view: android.view.View = element
                        view.setTag(r.p, System.nanoTime())
                    }
                }
                if (r.q != -1) {
                    for (element in key) {
                        val view: android.view.View = element
                        view.setTag(r.q, null)
                    }
                }
            }
            1 -> {
                val violation = argument as androidx.fragment.app.strictmode.Violation
                val policy = FragmentStrictMode.a
                // The violation is thrown on whichever thread runs this Runnable.
                throw violation
            }
            2 -> {
                val data = target as SourceRegistry.EventForwarder
                @Suppress("UNCHECKED_CAST")
                val eventInformation = argument as android.util.Pair<Int, androidx.media3.exoplayer.source.i_2.b_2>
                val onMediaSourceEventRunnable = data.`this$0`.eventListener
                val windowIndex = eventInformation.first
                val mediaPeriodId = eventInformation.second
                // The window index and period id are unpacked from the pair and passed on in the
                // same order.
                onMediaSourceEventRunnable.onPeriodEvent(windowIndex, mediaPeriodId)
            }
            3 -> {
                val event = target as androidx.media3.exoplayer.drm.c_2.a_2
                val drmTarget = argument as androidx.media3.exoplayer.drm.c_2
                drmTarget.j0(event.a, event.b)
            }
            4 -> {
                val existingJob = target as Runnable
                val executionStateTracker = argument as TaskSequencer
                // The finally block lets the sequencer schedule its next job even when this one
                // throws, and the exception still propagates.
                try {
                    existingJob.run()
                } finally {
                    executionStateTracker.scheduleNext()
                }
            }
            5 -> {
                val command = target as Runnable
                val listener = argument as GuardedExecutor.ErrorListener
                try {
                    // Exceptions are reported to the listener and then rethrown; a Throwable that
                    // is not an Exception skips the listener.
                    command.run()
                } catch (e: Exception) {
                    (listener as GuardedExecutor.DefaultErrorListener).onError(e)
                    throw e
                }
            }
            else -> {
                val firebaseMessaging = target as com.google.firebase.messaging.FirebaseMessaging
                @Suppress("UNCHECKED_CAST")
                val task = argument as CompletionSignal<Void?>
                val store = FirebaseMessaging.m
                try {
                    val rpc = firebaseMessaging.e
                    // The delete flag goes with the sender id and the "*" scope, and the response
                    // must be awaited successfully before any local state is touched.
                    val extras = Bundle()
                    extras.putString("delete", "1")
                    val token = rpc.send(SenderIdResolver.defaultSenderId(rpc.app), "*", extras)
                    val tokenResult = rpc.readResponse(token)
                    Awaiter.await(tokenResult)
                    val cache = FirebaseMessaging.d(firebaseMessaging.d)
                    val currentToken = firebaseMessaging.e()
                    val subtype = SenderIdResolver.defaultSenderId(firebaseMessaging.a)
                    // The entry's key is built from the two values read just above, and the
                    // removal runs while holding that object's lock.
                    synchronized(cache) {
                        val key = com.google.firebase.messaging.a_2.a(currentToken, subtype)
                        val editor = cache.a.edit()
                        editor.remove(key)
                        editor.commit()
                    }
                    // The signal completes with null only after the removal has been committed;
                    // any Exception along the way, including one from the network call or the
                    // wait, fails it instead.
                    task.complete(null)
                } catch (e: Exception) {
                    task.fail(e)
                }
            }
        }
    }
}
