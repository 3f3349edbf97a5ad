package app.usergroup

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.userGroup.service.UserGroupService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Holds service and scope contexts for user groups.
 */
class ServiceContext(val userGroupService: UserGroupService) {
    /**
     * Parent job for ioScope only; cancelling it does not stop work launched on mainScope.
     */
    val job: CompletableJob = Job()

    val ioScope: CoroutineScope = v_2.e(job)

    /**
     * Creates its own Job, so callbacks launched here outlive a cancelled job.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
}
