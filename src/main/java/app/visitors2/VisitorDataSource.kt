package app.visitors2

import app.status.model.RestrictedUserStatusResponse
import app.visitor.model.VisitorAddressBookResponse
import io.alsavel.admin.visitorManagement.visitorAddressBook.service.VisitorAddressBookService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VisitorDataSource(
    val visitorAddressBookService: VisitorAddressBookService
) {

    val job: CompletableJob = Job()
    val ioScope: CoroutineScope = CoroutineScope(job)
    /**
     * Listeners are called through this scope so they run on the main thread. It is not tied to
     * job, so cancelling job leaves queued callbacks in place.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    val sortKey = "name"
    val visitorsPath = "visitors"

    val mineVisitorsPath = "me/visitors"

    /**
     * Loads one page of the address book (all visitors when allVisitors, else the caller's own);
     * returns at once and reports to callback later.
     */
    fun getVisitorAddressBook(
        customerUuid: String,
        allVisitors: Boolean,
        locationUuid: String,
        page: String,
        pageSize: String,
        search: String?,
        callback: LoadListener<VisitorAddressBookResponse>
    ) {
        ioScope.launch {
            VisitorSearchCoroutine(
                this@VisitorDataSource, customerUuid, allVisitors, locationUuid, page, pageSize, search, callback
            ).run()
        }
    }

    /**
     * Checks whether the signed-in user is restricted at the location (the restricted access
     * groups' verify route); returns at once and reports to callback later.
     */
    fun loadAddressBook(
        customerUuid: String,
        locationUuid: String,
        callback: LoadListener<RestrictedUserStatusResponse>
    ) {
        ioScope.launch {
            VisitorFetchCoroutine(this@VisitorDataSource, customerUuid, locationUuid, callback).run()
        }
    }
}
