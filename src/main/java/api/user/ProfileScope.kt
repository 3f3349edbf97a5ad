package api.user

import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import request.Credentials
import user.UserResponse

/**
 * Holds the profile service together with a job-backed scope and a
 * main-dispatcher scope on which results are delivered.
 */
internal class ProfileScope(val profileService: UserApi) {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    /**
     * mainScope does not depend on job: CoroutineScope(Dispatchers.Main) creates its own Job, so
     * cancelling job leaves deliveries here untouched.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    /** Loads v1/user/me; the callback gets the result on mainScope. */
    suspend fun fetchProfile(callback: LoadListener<UserResponse>) {
        ProfileFetchTask(this, callback).fetch()
    }

    /** Sends the profile (PUT v1/user/me); the callback gets the result on mainScope. */
    suspend fun updateProfile(credentials: Credentials, callback: LoadListener<UserResponse>) {
        ProfileUpdateTask(this, credentials, callback).update()
    }
}
