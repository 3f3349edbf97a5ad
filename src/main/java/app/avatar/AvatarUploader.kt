/*
 * Sends an avatar part through one of two upload endpoints and reports the result to a
 * ResultCallback on the main thread. upload is a suspend function that runs in the caller's
 * coroutine context. It borrows the service and mainScope from the given AvatarUpdater, so it maps
 * ApiResult to onSuccess, onStatus and onError2 the same way.
 */
package app.avatar

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import okhttp3.MultipartBody
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

/**
 * 上传
 */
class AvatarUploader(
    private val isCreate: Boolean,
    private val updater: AvatarUpdater,
    private val customerUuid: String,
    private val guid: String,
    private val avatarPart: MultipartBody.Part,
    private val callback: ResultCallback<UserDetailInfo>,
) {

    suspend fun upload() {
        // 取token
        val userToken = CryptoPreferenceManager.sharedPreferences.getString(
            "user_token", ""
        )!!
        // 调用接口更新头像
        val rsp = ApiCallHelper.awaitResult(
            if (!isCreate) {
                updater.userService.uploadAvatar(userToken, customerUuid, guid, avatarPart)
            } else {
                updater.userService.uploadAvatarV2(userToken, customerUuid, guid, avatarPart)
            }
        )
        when(rsp) {
            is ApiResult.Success -> {
                // upload returns once the callback is queued on the main thread, not after it has
                // run.
                updater.mainScope.launch {
                    callback.onSuccess(rsp.data)
                }
            }

            is ApiResult.ErrorResult -> {
                updater.mainScope.launch {
                    callback.onStatus(rsp.error, rsp.code)
                }
            }

            is ApiResult.Failure -> {
                updater.mainScope.launch {
                    callback.onError2(rsp.throwable)
                }
            }
        }
    }
}
