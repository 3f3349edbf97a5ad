/*
 * Holds the coroutine scopes and a lazily built API client used to save custom attributes.
 * updateCustomAttributes hands its arguments to a TokenedRequest, which calls the API and reports
 * back on mainScope.
 */
package app.repository

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.api3.NetworkManager
import app.customattributes.CustomAttributesModel
import app.customattributes.CustomAttributesRequest
import io.alsavel.core.utils.LoadListener

class NetworkModule {

    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val baseUrl: String = "https://eav-api.example/"

    /**
     * Built only on first access. It points the shared NetworkManager at baseUrl and this service
     * class before build, then casts the built client.
     */
    val api: CustomAttributeApi by lazy {
        NetworkManager.setBaseUrl(baseUrl)
        NetworkManager.serviceClass = CustomAttributeApi::class.java
        NetworkManager.build(false) as CustomAttributeApi
    }

    /**
     * Saves a user's custom attribute values; the outcome goes to callback on the main scope.
     */
    suspend fun updateCustomAttributes(customerUuid: String, userUuid: String, request: CustomAttributesRequest,
                                       callback: LoadListener<CustomAttributesModel>) {
        // customerUuid arrives in TokenedRequest as endpointName and userUuid as requestId.
        TokenedRequest(this, customerUuid, userUuid, request, callback).execute()
    }

}
