package app.rolepolicy2

import io.alsavel.admin.customRole.service.NorriRoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.api3.NetworkManager
import app.rolepolicy.NorriRoResponse
import io.alsavel.core.utils.LoadListener

class CustomRoleRepository{
    val jobs = Job()
    val scope: CoroutineScope = CoroutineScope(jobs)
    val mainScope = CoroutineScope(Dispatchers.Main)
    private val baseUrl: String = "https://authorization-api.example/"
    val policyService: NorriRoService by lazy {
        // NetworkManager is configured through shared setters, so base URL and service class must
        // be set before build; lazy runs this once, on first access.
        NetworkManager.setBaseUrl(baseUrl = baseUrl)
        NetworkManager.serviceClass = NorriRoService::class.java
        NetworkManager.build<NorriRoService>(false)
    }

    /**
     * One page of the customer's roles, filtered by name when one is given; the result reaches
     * the callback on the main thread.
     */
    suspend fun getCustomRolePolicies(customerUUID: String, page: Int, pageSize: Int, name: String?, callback: LoadListener<NorriRoResponse>) {
        FetchRolePoliciesCoroutine(this, customerUUID, page, pageSize, name, callback).fetch()
    }
}
