package addUser.network

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.addUser.service.AddUserService
import app.api3.NetworkManager
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The three services are created lazily, so constructing this class makes no network setup.
 */
class AddUserApi {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = v_2.e(job)
    /**
     * Listener callbacks launch here. This scope has its own job, so cancelling job does not
     * cancel them.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
    val acBaseUrl: String = "https://access.vendor.example/"
    val usersBaseUrl: String = "https://directory.vendor.example/"

    // Services are built on first use, each against its own base URL.
    val usersService: Lazy<AddUserService> = lazy {
        // apply writes baseUrl and serviceClass onto NetworkManager itself, so build must follow
        // straight after and uses the last values set.
        NetworkManager.apply {
            setBaseUrl(usersBaseUrl)
            serviceClass = AddUserService::class.java
        }.build(false) as AddUserService
    }

    val acService: Lazy<AddUserService> = lazy {
        NetworkManager.apply {
            setBaseUrl(acBaseUrl)
            serviceClass = AddUserService::class.java
        }.build(false) as AddUserService
    }

    val mercuryService: Lazy<AddUserService> = lazy {
        NetworkManager.apply {
            setBaseUrl("https://access-alt.vendor.example/")
            serviceClass = AddUserService::class.java
        }.build(false) as AddUserService
    }
}
