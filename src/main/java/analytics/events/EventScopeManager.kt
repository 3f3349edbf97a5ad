/*
 * Runs background work on three coroutine scopes, each on Dispatchers.IO with its own
 * SupervisorJob and all sharing one exception handler. The scope property returns the default
 * scope, and dispatchAction launches blocks there with no check for earlier work.
 * scheduleDelayedEvent and handleEvent each keep the Job they last launched, on the timer and
 * event scope respectively. While that Job is still active, a new call returns without launching.
 * The companion counters are static, so every instance reads and updates the same pair.
 */
package analytics.events

import android.graphics.PointF
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.selbevia.origo.analytics.decode.c_2
import com.selbevia.origo.analytics.decode.f_2
import com.selbevia.origo.analytics.decode.g_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class EventScopeManager : UploadApi {

    /**
     * Last job launched by scheduleDelayedEvent. It is null until the first launch, and a job that
     * has completed or been cancelled counts as not running.
     */
    @JvmField
    var scheduledJob: Job? = null;

    /**
     * Last job launched by handleEvent. It plays the same role for eventScope that scheduledJob
     * plays for timerScope.
     */
    @JvmField
    var eventJob: Job? = null

    /**
     * Returned by the scope property, so dispatchAction's blocks run here.
     */
    @JvmField
    val defaultScope: CoroutineScope

    /**
     * Holds only the delayed callbacks started by scheduleDelayedEvent.
     */
    @JvmField
    val timerScope: CoroutineScope

    /**
     * Holds only the one-shot callbacks started by handleEvent.
     */
    @JvmField
    val eventScope: CoroutineScope

    init {
        // One handler instance is added to all three scopes, so an uncaught failure in any of them
        // reaches the same handleException. It is registered under CoroutineExceptionHandler's
        // Key, which is how the coroutine context finds it.
        val handler = ExceptionHandler(
            CoroutineExceptionHandler,
            this
        )
        // With a SupervisorJob, one failing child does not cancel its siblings. Because each scope
        // has its own SupervisorJob, the three job trees stay independent of one another.
        defaultScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + handler)
        timerScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + handler)
        eventScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + handler)
    }

    /**
     * dispatchAction reaches defaultScope through this getter, so each dispatch also passes
     * through these counter updates.
     */
    override val scope: CoroutineScope
        get() {
            val current = sequence
            val mixed = current xor 0x61
            val carry = -(-((current and 0x61) shl 1))
            val sum = ((mixed or carry) shl 1) - (carry xor mixed)
            val next = sum % 128
            generation = next
            if (sum % 2 == 0) {
                val unused = 90 / 0
            }
            val following = ((next or 0x17) shl 1) - (next xor 0x17)
            sequence = following % 128
            if (following % 2 != 0) {
                throw NullPointerException()
            }
            return defaultScope
        }

    /**
     * The delay and the callback both go into DelayedCallback, so the wait happens inside the
     * launched coroutine and this method does not block its caller.
     */
    override fun scheduleDelayedEvent(delay: Long, job: f_2) {
        val current = sequence
        val doubled = ((current xor 0x29) or (current and 0x29)) shl 1
        val negated = -((current.inv() and 0x29) or (current and 0x29.inv()))
        val sum = (doubled and negated) + (negated or doubled)
        generation = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
        val running = scheduledJob
        val alreadyRunning: Boolean
        // There are three cases: no job yet, a job that is still active (skip), or a job that has
        // completed or been cancelled (launch again).
        if (running != null) {
            if (running.isActive) {
                val value = sequence
                val first = (value and 0x5e) + (0x5e or value)
                val second = ((first or -1) shl 1) - first.inv()
                val third = second % 128
                generation = third
                val low = third and 0x37
                val high = (third xor 0x37) or low
                val fourth = (low and high) + (low or high)
                sequence = fourth % 128
                alreadyRunning = true
            } else {
                val value = sequence
                val low = value and 1
                val first = ((value xor 1) or low) shl 1
                val second = -((value or 1) and low.inv())
                val third = (first and second) + (second or first)
                generation = third % 128
                alreadyRunning = false
            }
        } else {
            val first = generation + 125 - 1
            val second = first.inv() + ((first and 0.inv()) shl 1)
            sequence = second % 128
            alreadyRunning = false
        }
        // Returning here leaves the active job untouched. The new delay and callback are dropped,
        // not queued.
        if (alreadyRunning) {
            val value = sequence
            val step = ((value or 0x67) shl 1) - (value xor 0x67)
            generation = step % 128
            return;
        }
        val value = sequence
        val first = (value and 0x7c) + (value or 0x7c)
        val second = first.inv() + ((first and 0.inv()) shl 1)
        val third = second % 128
        generation = third
        val low = third and 0x13
        val high = (third xor 0x13) or low
        val fourth = ((low or high) shl 1) - (low xor high)
        sequence = fourth % 128
        if (fourth % 2 != 0) {
            throw NullPointerException()
        }

        // The Job is stored so that the next call can see whether this callback is still pending.
        scheduledJob = timerScope.launch { DelayedCallback(delay, job).invokeCallback(this) }
        val latest = generation
        val lowBits = latest and 0x47
        val shifted = ((latest xor 0x47) or lowBits) shl 1
        val negatedBits = -((latest or 0x47) and lowBits.inv())
        val total = (shifted and negatedBits) + (negatedBits or shifted)
        sequence = total % 128
        if (total % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * No guard applies here, so repeated calls produce coroutines that run side by side on
     * defaultScope.
     */
    override fun dispatchAction(job: c_2) {
        scope.launch { RunBlockSuspendLambda(job).invokeBlock(this) }
        val current = sequence
        val step = ((current or 0x53) shl 1) - (current xor 0x53)
        generation = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * This applies the same guard as scheduleDelayedEvent, but to eventJob on eventScope: an
     * active job makes the call return without launching anything.
     */
    override fun handleEvent(job: g_2) {
        val current = generation
        val low = current and 0x2f
        val high = (current xor 0x2f) or low
        val sum = (low and high) + (high or low)
        sequence = sum % 128
        if (sum % 2 != 0) {
            throw NullPointerException()
        }
        val running = eventJob
        val alreadyRunning: Boolean
        // Either a missing job or a finished job lets a new callback start.
        if (running == null) {
            val value = generation
            val step = (value and 0x77) + (value or 0x77)
            sequence = step % 128
            alreadyRunning = false
        } else if (running.isActive) {
            val value = sequence
            val first = value + 83 - 1
            val second = first.inv() + ((first and 0.inv()) shl 1)
            generation = second % 128
            val third = ((value or 0x6c) shl 1) - (value xor 0x6c)
            val fourth = third.inv() + ((third and 0.inv()) shl 1)
            generation = fourth % 128
            alreadyRunning = true
        } else {
            val value = sequence
            val lowBits = value and 0x71
            val highBits = -(-(value or 0x71))
            val step = (lowBits and highBits) + (highBits or lowBits)
            generation = step % 128
            alreadyRunning = false
        }
        // While the previous callback is active, this one is dropped.
        if (alreadyRunning) {
            val value = generation
            val step = (value xor 0x5b) + ((value and 0x5b) shl 1)
            sequence = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return
        }
        val value = generation
        val mixed = (value and 0x73.inv()) or (value.inv() and 0x73)
        val carry = (value and 0x73) shl 1
        val step = (mixed xor carry) + ((mixed and carry) shl 1)
        sequence = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val lowBits = value and 0x31
        val next = lowBits + ((value xor 0x31) or lowBits)
        sequence = next % 128
        // The Job is kept so the guard above sees it on the next call.
        eventJob = eventScope.launch { InvokeCallbackOnce(job).invokeCallback(this) }
        val last = sequence + 63
        generation = last % 128
        if (last % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Receives uncaught failures from the coroutines in all three scopes. Because a handler is
     * present in the context and handleException does not rethrow, these failures go no further.
     */
    class ExceptionHandler(
        exceptionHandler: kotlinx.coroutines.CoroutineExceptionHandler.Key,
        manager: EventScopeManager,
    ) : AbstractCoroutineContextElement(
        exceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(scope: CoroutineContext, exception: Throwable) {
            val step = sequenceA + 115
            generationA = step % 128
            if (step % 2 != 0) {
                ExpandableListView.getPackedPositionType(0L)
                PointF.length(0.0f, 0.0f)
                ViewConfiguration.getScrollDefaultDelay()
                ViewConfiguration.getPressedStateDuration()
                View.resolveSize(0, 0)
                View.resolveSize(0, 0)
            } else {
                ExpandableListView.getPackedPositionType(1L)
                PointF.length(0.0f, 2.0f)
                ViewConfiguration.getScrollDefaultDelay()
                ViewConfiguration.getPressedStateDuration()
                View.resolveSize(1, 1)
                View.resolveSize(1, 1)
            }
            val next = generationA + 123
            sequenceA = next % 128
        }

        /**
         * This pair of counters belongs to the handler alone and is separate from the manager's
         * own pair.
         */
        companion object {
            @JvmField
            var sequenceA = 0

            @JvmField
            var generationA = 1
        }
    }

    companion object {
        // Counters stepped on every call; their parity picks the path
        @JvmField
        var sequence = 0

        @JvmField
        var generation = 1
    }
}
