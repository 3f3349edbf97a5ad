/*
 * Holds a background coroutine scope and a lazily built search service, and serves page-by-page
 * host lookups. On first access, searchService sets the shared NetworkManager base URL and service
 * class, then builds from them. fetch launches a SearchCoroutine on the job-backed scope, passing
 * it this holder, the request arguments and the callback.
 */
package app.search

import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.searchView.service.AlsavelSearchService
import io.alsavel.core.widget.searchView.service.SearchCoroutine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import search.model.HostListResponse
import app.api3.NetworkManager

class SearchServiceHolder {
    /**
     * Cancelling this job cancels every coroutine launched from scope.
     */
    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

    val baseUrl = "https://users-api.example/"

    /**
     * Built once, on first access; later reads reuse the same instance.
     */
    val searchService by lazy {
        // These two settings change shared NetworkManager state and must come before build, which
        // runs with them.
        NetworkManager.setBaseUrl(baseUrl)
        NetworkManager.serviceClass = AlsavelSearchService::class.java
        NetworkManager.build<AlsavelSearchService>(false).let {
            // Throws ClassCastException if build returns anything other than a AlsavelSearchService.
            it as AlsavelSearchService
        }
    }

    /**
     * Asks for one page of hosts on the background scope; the callback hears on the main scope.
     */
    fun fetch(customerUuid: String, locationUuid: String, extraFilter: String?, page: String, pageSize: String,
              name: String, callback: LoadListener<HostListResponse>) {
        scope.launch {
            SearchCoroutine(this@SearchServiceHolder, customerUuid, locationUuid, extraFilter, page, pageSize, name, callback).run()
        }
    }
}
