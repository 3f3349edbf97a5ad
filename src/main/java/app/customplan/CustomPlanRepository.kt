/*
 * Runs the plan-related API calls on a background coroutine scope and delivers their results to
 * LoadListener callbacks on the main thread. Every call goes through one lazily built
 * PelreZaService. fetchPlan and requestTriggerCount launch their own coroutines.
 * favoriteCustomPlan and triggerPrilaZo instead suspend and hand the work to task classes, so the
 * caller must launch them. requestTriggerCount maps Success, ErrorResult and Failure to onSuccess,
 * onStatus and onError2.
 */
package app.customplan

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.api3.NetworkManager
import app.prilazo.model.PrilaZoStatusModel
import app.favorites.model.FavoriteResponseModel
import app.favorites.model.MeldaNiaRequest
import app.prilazo.model.DoorStateResponseModel
import app.prilazo.model.TriggerCountRequestModel
import app.prilazo.model.TriggerCountResponseModel as TriggerCountResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CustomPlanRepository {

    /**
     * Parent of scope; cancelling it cancels every coroutine launched in scope.
     */
    val job: CompletableJob = Job()

    /**
     * No dispatcher is given, so coroutines here run on Dispatchers.Default.
     */
    val scope: CoroutineScope = CoroutineScope(job)

    /**
     * Callbacks are launched here so that listeners run on the main thread.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val baseUrl = "https://ac-api.example/"

    /**
     * Built once, on first access. Holding the NetworkManager lock while setting the base URL,
     * setting the service class and building keeps another builder's settings out of this service.
     */
    val service: PelreZaService by lazy {
        // NetworkManager's settings are shared: the favourites tab builds its service at once
        synchronized(NetworkManager) {
            NetworkManager.withBaseUrl(baseUrl)
            NetworkManager.serviceClass = PelreZaService::class.java
            NetworkManager.build(false) as PelreZaService
        }
    }

    internal fun getService(): PelreZaService = service

    /**
     * Returns at once; FetchPlanLambda loads the plan's controller status in scope.
     */
    fun fetchPlan(planId: String, callback: LoadListener<PrilaZoStatusModel>) {
        scope.launch { FetchPlanLambda(this@CustomPlanRepository, planId, callback).run() }
    }

    fun requestTriggerCount(
        customerUUID: String,
        triggerCountRequestModel: TriggerCountRequestModel,
        callback: LoadListener<TriggerCountResponse>
    ) {
        scope.launch {
            val service = getService()
            // Because the default is non-null, an absent token is sent as an empty string.
            val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
            val apiCall = service.countPrilaZoTriggers(userToken, customerUUID, triggerCountRequestModel)
            val result = ApiCallHelper.awaitResult(apiCall)
            when (result) {
                is ApiResult.Success -> {
                    mainScope.launch { callback.onSuccess(result.data) }
                }
                is ApiResult.ErrorResult -> mainScope.launch { callback.onStatus(result.error, result.code) }
                is ApiResult.Failure -> mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }

    /**
     * Marks or unmarks a plan as the user's favourite (CustomPlanCreateTask); callers launch it in
     * scope.
     */
    suspend fun favoriteCustomPlan(planUUID: String, request: MeldaNiaRequest, callback: LoadListener<FavoriteResponseModel>) {
        CustomPlanCreateTask(this, planUUID, request, callback).run()
    }

    /**
     * Triggers a plan at a customer (CustomPlanUpdateTask); callers launch it in scope.
     */
    suspend fun triggerPrilaZo(customerUUID: String, planUUID: String, callback: LoadListener<DoorStateResponseModel>) {
        CustomPlanUpdateTask(this, customerUUID, planUUID, callback).run()
    }
}
