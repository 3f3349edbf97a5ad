/*
 * Bundles the visitor API with a job-bound scope that can be cancelled through job, plus a
 * Main-dispatcher scope for posting results.
 */
package app.visitor3

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class EditVisitorRepository(
    val editVisitorService: VisitorApi
) {

    val job: CompletableJob = Job()
    val ioScope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

}
