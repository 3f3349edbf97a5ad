package app.visitors2

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.visitorManagement.visitorAddressBook.service.VisitorAddressBookService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class VisitorDataSource(
    val visitorAddressBookService: VisitorAddressBookService
) {

    val job: CompletableJob = Job()
    val ioScope: CoroutineScope = v_2.e(job)
    /**
     * Listeners are called through this scope so they run on the main thread. It is not tied to
     * job, so cancelling job leaves queued callbacks in place.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    val sortKey = "name"
    val visitorsPath = "visitors"

    val mineVisitorsPath = "me/visitors"

}
