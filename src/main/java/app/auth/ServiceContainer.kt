package app.auth

import app.filter.InvitationStatusResponse

import io.alsavel.core.utils.LoadListener

import kotlinx.coroutines.launch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ServiceContainer(
    val upcomingFilterService: UpcomingFilterService,
    val userListService: UpcomingFilterService
) {

    val job = Job()
    val scope = CoroutineScope(job)
    /**
     * This scope creates its own Job, so cancelling job leaves its launches running.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * The customer's invitation statuses (the filter's status list); returns at once and reports
     * to callback later.
     */
    fun getInvitationStatusList(customerUuid: String, callback: LoadListener<InvitationStatusResponse>) {
        scope.launch { TokenRequestLambda(this@ServiceContainer, customerUuid, callback)() }
    }
}
