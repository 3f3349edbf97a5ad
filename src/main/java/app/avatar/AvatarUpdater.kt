/*
 * Fetches a user's details on a background coroutine and reports the outcome to a ResultCallback
 * on the main thread. updateAvatar reads the stored token, picks one of two service calls, waits
 * for the ApiResult and maps each of its three cases to one callback method. AvatarUploader reuses
 * this class's service and main scope.
 */
package app.avatar

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.userDetail.service.UserDetailService
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AvatarUpdater(val userService: UserDetailService) {

    /**
     * Cancelling job stops work launched in scope, but not callbacks already posted to mainScope,
     * which has no link to this job.
     */
    val job = Job()
    val scope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)
    val avatarKey = "avatar"

    fun updateAvatar(
        userId: String,
        customerUUID: String,
        isCreate: Boolean,
        callback: ResultCallback<UserDetailInfo>
    ) {
        // scope carries no dispatcher, so this launch runs on Dispatchers.Default.
        scope.launch {
            // 取token
            val userToken = CryptoPreferenceManager.sharedPreferences.getString(
                "user_token", ""
            )!!
            // 调用接口更新头像
            val rsp = ApiCallHelper.awaitResult(
                if (isCreate) {
                    // isCreate true selects the V2 call.
                    userService.getUserV2(userToken, customerUUID, userId)
                } else {
                    userService.getUser(userToken, customerUUID, userId)
                }
            )
            when(rsp) {
                is ApiResult.Success -> {
                    // Each result is handed over through mainScope so callback methods run on the
                    // main thread.
                    mainScope.launch {
                        callback.onSuccess(rsp.data)
                    }
                }

                is ApiResult.ErrorResult -> {
                    mainScope.launch {
                        callback.onStatus(rsp.error, rsp.code)
                    }
                }

                is ApiResult.Failure -> {
                    mainScope.launch {
                        callback.onError2(rsp.throwable)
                    }
                }
            }
        }
    }

}
