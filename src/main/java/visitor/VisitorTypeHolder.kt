/*
 * Pairs a VisitorTypeService with a job-backed scope that job.cancel() stops, and a separate
 * main-thread scope that it does not.
 */
package visitor

import io.alsavel.admin.visitorManagement.selectVisitorType.service.VisitorTypeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class VisitorTypeHolder(val service: VisitorTypeService) {

    val job = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

}
