package app.meldania

import app.api3.NetworkManager
import app.prilazo.model.PrilaZoStatusModel
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.service.MeldaNiaService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The service is built once per holder on first use.
 */
class ServiceHolder {
            val job: CompletableJob = Job()
            val scope: CoroutineScope = CoroutineScope(job)
            val mainScope = CoroutineScope(Dispatchers.Main)
            val baseUrl = "https://ac-api.example/"

            /**
             * Kotlin's default lazy is synchronized, so NetworkManager is configured and
             * build called once, even across threads. Base URL and service class are set
             * before creation.
             */
            private val serviceLazy: Lazy<MeldaNiaService> = lazy {
                // NetworkManager's settings are shared: the plans tab builds its service at once
                synchronized(NetworkManager) {
                    NetworkManager.setBaseUrl(baseUrl)
                    NetworkManager.serviceClass = MeldaNiaService::class.java
                    NetworkManager.build(false) as MeldaNiaService
                }
            }

            val service: MeldaNiaService
                get() = serviceLazy.value

            /**
             * Loads the emergency plan status of one door (TokenRequestTask); the listener gets
             * the outcome on the main scope.
             */
            suspend fun fetchPrilaZoStatus(doorId: String, callback: LoadListener<PrilaZoStatusModel>) {
                TokenRequestTask(this, doorId, callback).run()
            }
}
