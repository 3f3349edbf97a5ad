/*
 * Runs one of several deferred actions from a single Runnable, using kind to pick how target and
 * argument are cast and which call is made on them. Each kind expects specific types for both
 * fields, so a mismatched pair fails with a ClassCastException only when run executes, not at
 * construction. Kinds 0 through 7 are handled one by one, and any other value treats target as a
 * Runnable and sends its exceptions to the handler held in argument.
 */
package app.tasks

import android.app.job.JobParameters
import android.util.Pair
import androidx.appcompat.widget.u1_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import events.EventListenerHolder
import executor.SafeExecutor
import app.dispatch.SourceEventHandler
import search.SearchHandler

/**
 * Runnable that runs one of several two-argument tasks, chosen by [kind].
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 ->
            {
                val target = target as AppUtils
                val argument = argument as AppUtils.CountListener
                // Reads counter while holding target.lock, so onCount gets a consistent value; the
                // listener itself is called after the lock is released.
                val count = synchronized(target.lock) {
                    target.counter
                }
                argument.onCount(count)
            }

            1 ->
            {
                val target = target as SourceEventHandler.SourceEventData
                // The pair's first and second values become the two arguments of notifyPeriodEvent
                // on the outer handler's listener set.
                val argument = argument as Pair<Int, androidx.media3.exoplayer.source.i_2.b_2>
                target.outer.listenerSet.notifyPeriodEvent(argument.first, argument.second)
            }

            2 ->
            {
                val target = target as androidx.media3.exoplayer.audio.b_2.a_2
                val argument = argument as Exception
                target.b.q(argument)
            }

            3 ->
            {
                u1_2.d(target)
                throw NullPointerException()
            }

            4 ->
            {
                val target = target as EventListenerHolder.Relay
                val argument = argument as Exception
                target.listener.onError(argument)
            }

            5 ->
            {
                val target = target as EventListenerHolder.Relay
                val argument = argument as String
                target.listener.onMessage(argument)
            }

            6 ->
            {
                val target = target as SearchHandler
                val argument = argument as String
                throw NullPointerException()
            }

            7 ->
            {
                val target = target as JobInfoSchedulerService
                val argument = argument as JobParameters
                // Passing false to jobFinished tells JobScheduler the job does not need to be
                // rescheduled.
                target.jobFinished(argument, false)
            }

            else ->
            {
                val target = target as Runnable
                val argument = argument as SafeExecutor.ErrorHandler
                // Only Exception subclasses are caught and given to the handler, which must be a
                // DefaultErrorHandler for the cast to succeed; Errors propagate to whoever called
                // run.
                try
                {
                    target.run()
                }
                catch (ex: Exception)
                {
                    (argument as SafeExecutor.DefaultErrorHandler).handle(ex)
                }
            }
        }
    }
}
