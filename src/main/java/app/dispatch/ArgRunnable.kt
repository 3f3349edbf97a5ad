/*
 * Runs one deferred callback picked by the type code, casting its three constructor values to the
 * classes that branch expects and handing them on. Types 0 to 2 pass on a source error with its
 * index and id, a decoder input-format change, or an executed query's SQL with its cached bind
 * arguments. Any other type sets a lock row's status text.
 */
package app.dispatch

import android.util.Pair
import androidx.media3.common.Format
import adapter.LockAdapter
import database.DatabaseHelper
import database.QueryInterceptorProgram
import app.doorlist2.DoorListModel
import io.alsavel.R
import sqlite.Query
import video.EventListenerHolder

class ArgRunnable(
    val target: Any?,
    val type: Int,
    val processor: Any?,
    val dispatcher: Any?
) : Runnable {

    override fun run() {
        val event = dispatcher
        val payload = processor
        val receiver = target
        // A value whose class does not match its branch fails the cast with ClassCastException
        // when the runnable runs, not when it is built.
        when (type) {
            0 -> {
                val data = receiver as SourceEventHandler.SourceEventData
                val input = payload as Pair<*, *>
                val error = event as Exception
                data.outer.eventListener.k0(
                    input.first as Int,
                    input.second as androidx.media3.exoplayer.source.i_2.b_2,
                    error
                )
            }
            1 -> {
                val data = receiver as EventListenerHolder.ListenerData
                val input = payload as Format
                val evaluation = event as DecoderEvaluation
                data.listener.onInputFormatChanged(input, evaluation)
            }
            2 -> {
                val helper = receiver as DatabaseHelper
                val source = payload as Query
                val program = event as QueryInterceptorProgram
                helper.queryCallback.onQuery(source.getSql(), program.bindArgsCache)
            }
            else -> {
                val lock = receiver as DoorListModel.Lock
                val holder = payload as LockAdapter.LockViewHolder
                val lockAdapter = event as LockAdapter
                val view = holder.binding.lockStatus
                // Lockdown wins: a lock in lockdown shows only the lockdown string, and every
                // other lock shows the plain locked string.
                if (lock.isLockdown()) {
                    view.text = lockAdapter.context.getString(R.string.lockdown)
                } else {
                    view.text = lockAdapter.context.getString(R.string.locked)
                }
            }
        }
    }
}
