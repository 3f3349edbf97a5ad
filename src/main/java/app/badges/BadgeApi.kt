package app.badges

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.card.badgeList.service.BadgeListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.api3.NetworkManager

class BadgeApi {
    val job = Job()
    val scope: CoroutineScope = v_2.e(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

    val baseUrl = "https://badges-api.accesscontrol.example/"

    /**
     * Built once, on first access. The shared NetworkManager needs its base URL and service class
     * set before build, so those two lines must stay first.
     */
    val badgeService: BadgeListService by lazy {
        NetworkManager.withBaseUrl(baseUrl)
        NetworkManager.serviceClass = BadgeListService::class.java
        NetworkManager.build(false) as BadgeListService
    }

}
