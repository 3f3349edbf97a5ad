/*
 * Checks license availability for a customer and item type, and supplies the scopes and user
 * service that ItemListFetchTask relies on. Requests run on ioScope and results are handed back on
 * mainScope. Both services are built through the shared NetworkManager by setting its base URL and
 * service class just before build, so each lazy block must keep that order.
 */
package app.users.fetch

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.users.MembershipService
import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.admin.users.service.UserService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LicenseRepository {

    /**
     * Cancelling this job cancels every request launched on ioScope.
     */
    val job: CompletableJob = Job()
    /**
     * No dispatcher is given, so coroutines launched here run on Dispatchers.Default.
     */
    val ioScope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

    private val baseUrl  = "https://users-api.example/"

    /**
     * Built once, on the first read of value.
     */
    val userService = lazy {
        NetworkManager.setBaseUrl(baseUrl)
        NetworkManager.serviceClass = UserService::class.java
        NetworkManager.build(false) as UserService
    }
    private val membershipService = lazy {
        NetworkManager.setBaseUrl("https://billing-api.example/")
        NetworkManager.serviceClass = MembershipService::class.java
        NetworkManager.build(false) as MembershipService
    }

    /**
     * Returns at once, and the callback receives the result later on the main thread.
     */
    fun fetchLicense(customerId : String, itemType : String, callback: LoadListener<in LicenseModel>) {
        ioScope.launch {
            // If no token is stored, an empty string is sent.
            val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!
            val call = membershipService.value.checkLicenseAvailable(userToken,customerId,itemType)
            val response = ApiCallHelper.awaitResult(call)
            // The callback is always invoked on the main thread.
            when(response){
                is ApiResult.Success ->  mainScope.launch{
                        callback.onSuccess(response.data)
                    }

                is ApiResult.ErrorResult -> mainScope.launch {
                    callback.onStatus(response.error,response.code)
                }

                is ApiResult.Failure -> mainScope.launch {
                    callback.onError2(response.throwable)
                }

            }
        }
    }

}
