/*
 * Holds the tenant service and two coroutine scopes: one whose work can be cancelled through job,
 * and a main-thread one for delivering results.
 */
package app.visitor4

import io.alsavel.admin.visitorManagement.selectTenantList.service.SelectTenantService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TenantListStore(val tenantService: SelectTenantService) {

    val job: CompletableJob = Job()

    // Coroutine scope built from job
    val scope = CoroutineScope(job)

    val mainScope = CoroutineScope(Dispatchers.Main)

}
