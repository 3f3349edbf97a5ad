package addUser.network

import io.alsavel.admin.addUser.service.AddUserService
import app.api3.NetworkManager
import app.directory.AddUserRequest
import app.directory.AddUserRequestUserGroup
import app.directory.EditUserRequest
import app.model.UserDetailInfo
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The three services are created lazily, so constructing this class makes no network setup.
 */
class AddUserApi {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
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

    /** The add-user screen's create, without user groups (v1, the user's locations in the body). */
    suspend fun addUser(customerUuid: String, request: AddUserRequest, callback: LoadListener<in UserDetailInfo>) =
        AuthorizedAddUserCall(this, customerUuid, request, callback).execute()

    /** The create with the user groups picked on the form (v2). */
    suspend fun addUserWithGroups(customerUuid: String, request: AddUserRequestUserGroup, callback: LoadListener<in UserDetailInfo>) =
        AuthorizedUserCall(this, customerUuid, request, callback).execute()

    /** The edit: isCurrentUser picks the v2 update, else v1. */
    suspend fun editUser(isCurrentUser: Boolean, customerUuid: String, userUuid: String, request: EditUserRequest, callback: LoadListener<in UserDetailInfo>) =
        AddUserRoleLambda(isCurrentUser, this, customerUuid, userUuid, request, callback).invoke()
}
