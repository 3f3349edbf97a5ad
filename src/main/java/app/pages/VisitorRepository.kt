package app.pages

import app.visitor.model2.VisitorDetailModel
import com.google.android.gms.internal.measurement.AppUtils
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VisitorRepository(
    val visitorService: AcCredentialClient,
    val mercuryAccessService: AcCredentialClient,
    val visitorAccessGroupService: AcCredentialClient
) {

    val job = Job()
    val scope = AppUtils.scopeOf(job)
    /**
     * This scope has its own Job, so cancelling job does not cancel callbacks already launched
     * here.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
    val nameKey = "name"


    fun startLookup(
        callback: LoadListener<VisitorDetailModel>,
        customerUUID: String,
        locationUUID: String,
        query: String?,
        isV5: Boolean
    ) {

        // isV5 selects mercuryAccessService, otherwise visitorService.
        val referService = if (isV5) {
            mercuryAccessService
        } else {
            visitorService
        }


        // Returns at once; the fetch runs in scope and reports to callback later.
        scope.launch {
            FetchPagesAction(
                referService,
                customerUUID,
                locationUUID,
                query,
                this@VisitorRepository,
                callback
            ).invoke()
        }
    }

}
