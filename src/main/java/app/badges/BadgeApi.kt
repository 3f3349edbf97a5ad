/*
 * Starts paged badge-type lookups off the caller's thread. Each call launches a FetchBadgesAction
 * in a scope tied to one shared Job, and that scope has no dispatcher, so coroutines run on
 * Dispatchers.Default. The action then reports back through mainScope on the main dispatcher.
 */
package app.badges

import io.alsavel.admin.card.badgeList.service.BadgeListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.badge.model.BadgeTypeListResponse
import io.alsavel.core.utils.LoadListener
import app.api3.NetworkManager

class BadgeApi {
    val job = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

    val baseUrl = "https://badges-api.accesscontrol.example/"

    /**
     * The base URL and service class must be set on NetworkManager before build. The built service
     * is cached by lazy after its first use.
     */
    val badgeService: BadgeListService by lazy {
        NetworkManager.withBaseUrl(baseUrl)
        NetworkManager.serviceClass = BadgeListService::class.java
        NetworkManager.build(false) as BadgeListService
    }

    /** One page of the customer's badge types, by name when [badgeName] is given. */
    fun fetchBadgeTypes(customerUUID: String, page: Int, pageSize: Int, badgeName: String?,
                        callback: LoadListener<BadgeTypeListResponse>) {
        scope.launch { FetchBadgesAction(this@BadgeApi, customerUUID, page, pageSize, badgeName, callback).fetch() }
    }
}
