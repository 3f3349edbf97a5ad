/*
 * Drives SyncService.runSyncBatch as a resumable coroutine step: each resume stores the incoming
 * result, sets the sign bit of mlabel, and calls runSyncBatch again with this object as its saved
 * state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sds

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
    private val repository: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * Set by runSyncBatch, not by this class.
     */
    var owner: SyncService? = null
    var result: Result<Any?> = Result.success(null)
    var mlabel = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the batch.
        this.mlabel = this.mlabel or Int.MIN_VALUE
        return SyncService.runSyncBatch(repository, this)
    }
}
