/*
 * Runs a plain block from inside a coroutine. invokeBlock calls start, which builds a fresh
 * wrapper around the same block and has that wrapper call it. The block runs synchronously within
 * the calling coroutine, and no new coroutine is launched. The companion counters are static and
 * shared by every instance.
 */
package analytics.events

import kotlinx.coroutines.CoroutineScope

class RunBlockSuspendLambda(
    @JvmField val block : () -> Unit,
    ) {

    companion object {

        // Counters stepped on every call; their parity picks the path
        @JvmField
        var sequence = 0

        @JvmField
        var generation = 1
    }

    /**
     * dispatchAction calls this from the coroutine it launches. The block is not a suspend
     * function, so a long block holds an IO thread until it returns.
     */
    suspend fun invokeBlock(coroutineScope: CoroutineScope) {
        val step = generation + 61
        sequence = step % 128
        if (step % 2 != 0) {
            start(coroutineScope)
            throw NullPointerException()
        }
        start(coroutineScope)
    }

    private fun start(coroutineScope: CoroutineScope) {
        val step = generation + 17
        sequence = step % 128
        val odd = step % 2 != 0
        copy().runBlock()
        if (odd) {
            val unused = 45 / 0
        }
        val next = generation + 81
        sequence = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The new wrapper holds the same block reference, so calling it runs the caller's lambda.
     */
    private fun copy(): RunBlockSuspendLambda {
        val lambda = RunBlockSuspendLambda(block)
        val step = sequence + 27
        generation = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return lambda
    }

    /**
     * The block is called on both branches, exactly once per call.
     */
    private fun runBlock() {
        val step = sequence + 61
        generation = step % 128
        if (step % 2 != 0) {
            block()
            val next = sequence + 41
            generation = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return
        }
        block()
        throw NullPointerException()
    }
}
