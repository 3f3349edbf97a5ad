package api.user

import com.google.android.gms.internal.measurement.v_2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Holds the profile service together with a job-backed scope and a
 * main-dispatcher scope on which results are delivered.
 */
internal class ProfileScope(val profileService: UserApi) {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = v_2.e(job)
    /**
     * mainScope does not depend on job: CoroutineScope(Dispatchers.Main) creates its own Job, so
     * cancelling job leaves deliveries here untouched.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
}
