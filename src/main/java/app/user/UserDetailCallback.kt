/*
 * Processes a user-detail response for a LoadingViewModel. For a user with at least one customer,
 * it stores the user, token and flags through CryptoPreferenceManager before setting loadState. A
 * user with no customers sets completionEvent instead and stores nothing. Server statuses go to
 * dataState, and exceptions go to errorEvent with a fixed connection-failure string. Each failure
 * path also sends a remote log under the view model's tag.
 */
package app.user

import android.content.Context
import android.util.Log
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.loadingView.viewModel.LoadingViewModel
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import user.UserResponse

class UserDetailCallback(private val viewModel: LoadingViewModel,private val token: String,private val context: Context) : LoadListener<UserResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, responseCode: Int) {
        val tag = viewModel.tag
        viewModel.dataState.setValue(ConsumableValue(errorResponse))
        // If reading the nested error message throws, the catch still logs the fixed prefix.
        try{
            val log = "getUserDetail: onError-> " + errorResponse.error.message + " + responseCode: " + responseCode + "}"
            BugfenderLogger.logRemote(tag, log)
        }catch (e : Exception){
            val log = "getUserDetail: onError->"
            BugfenderLogger.logRemote(tag, log)
        }
    }

    override fun onError2(e: Throwable?) {
        // The exception's own message is not shown; only this fixed string reaches the UI.
        viewModel.errorEvent.setValue(context.getString(R.string.failed_to_connect_server))
        var responseBodyString = ""
        try {
            responseBodyString = Log.getStackTraceString(e)
        } catch (ex: Exception) {
            //ignore
        }
        val log = "getUserDetail: onException() -> $responseBodyString"
        BugfenderLogger.logRemote(viewModel.tag, log)
    }

    override fun onSuccess(result: UserResponse) {
        val user = result.user
        if (user != null) {
            val globalAdminDetailList = user.customers
            // Null and empty customer lists are treated alike.
            if (globalAdminDetailList == null || globalAdminDetailList.isEmpty()) {
                viewModel.completionEvent.setValue(true)
            } else {
                CryptoPreferenceManager.setBoolean("user_first_launch", true)
                CryptoPreferenceManager.saveUserModel(user)
                CryptoPreferenceManager.setString("user_token", token)
                CryptoPreferenceManager.setBoolean("preference_saved", true)
                // Called after the user model and token have been stored.
                Logger.LoggerSetup.configureBugFender()
                val adminDetails = user.customers
                if (!adminDetails.isNullOrEmpty()) {
                    // Each non-matching entry writes false until a matching role writes true and
                    // stops the loop. For example, roles "user" then the global admin value give
                    // false then true, and no match leaves false. The role comparison ignores
                    // case.
                    for (adminDetail in adminDetails) {
                        if (adminDetail.role != null && adminDetail.role?.value.equals(context.getString(R.string.global_admin_value), true)) {
                            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                            CryptoPreferenceManager.editor?.putBoolean("is_global_admin", true)
                            CryptoPreferenceManager.editor?.apply()
                            break
                        } else {
                            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                            CryptoPreferenceManager.editor?.putBoolean("is_global_admin", false)
                            CryptoPreferenceManager.editor?.apply()
                        }
                    }
                } else {
                    CryptoPreferenceManager.setBoolean("is_global_admin", false)
                }
                // Set only after all preference writes have been issued.
                viewModel.loadState.setValue(ConsumableValue(result))
            }
        } else {
            // A response without a user is reported as a failed user-detail fetch and logged
            // remotely.
            viewModel.errorEvent.setValue(context.getString(R.string.failed_to_get_user_detail))
            val log: String = "getUserDetail: onComplete " + context.getString(R.string.failed_to_get_user_detail)
            BugfenderLogger.logRemote(viewModel.tag, log)
        }
    }
}
