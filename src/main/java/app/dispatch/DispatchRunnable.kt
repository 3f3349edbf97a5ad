/*
 * Runs one of four deferred actions picked by kind, casting target, arg1 and arg2 to whatever that
 * branch needs, so one Runnable type can carry different work; a mismatched kind and arguments
 * fail at the first cast when run.
 */
package app.dispatch

import android.content.Intent
import d6.o_2
import d6.p_2

class DispatchRunnable(
    val target: Any?,
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as MediaSourceHolder
                val builder = arg1 as com.google.common.collect.s_2.a_2<*>
                val periodId = arg2 as androidx.media3.exoplayer.source.i_2.b_2
                // The queue is built from the builder only when the runnable runs, not when it is
                // created.
                val queue = builder.f()
                holder.collector.updateQueueInfo(queue, periodId)
            }
            1 -> {
                val dispatcher = target as androidx.media3.exoplayer.drm.c_2.a_2
                val listener = arg1 as androidx.media3.exoplayer.drm.c_2
                val error = arg2 as Exception
                listener.k0(dispatcher.a, dispatcher.b, error)
            }
            2 -> {
                target as o_2
                val query = arg1 as i6.e_2
                arg2 as p_2
                query.P()
                throw NullPointerException()
            }
            else -> {
                val service = target as ie.h_2
                val intent = arg1 as Intent
                val completion = arg2 as xa.g_2<Any?>
                try {
                    service.c(intent)
                } finally {
                    completion.b(null)
                }
            }
        }
    }
}
