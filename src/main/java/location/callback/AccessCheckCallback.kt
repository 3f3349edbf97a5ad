/*
 * Receives the result of a user detail request and pushes it into LocationViewModel. On success
 * with a non-empty meta message, it compares userEmail with the uuid of the user stored in
 * encrypted preferences. On a match it reloads locations first and publishes the reply only when
 * they arrive; otherwise it publishes at once. Failures and status errors clear the loading flag
 * and put the error text in searchQuery, and a 403 also raises errorMessage.
 */
package location.callback

import android.text.TextUtils
import app.adapters.InflateGsonHelper
import app.error.ErrorResponseModel
import app.locations2.LocationSyncer
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import application.MobileApplication
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class AccessCheckCallback(private val userEmail: String, private val viewModel: LocationViewModel) : LoadListener<UserDetailInfo> {
    override fun onSuccess(response: UserDetailInfo) {
        // Set when the deferred path below takes over, so the immediate publish after the block is
        // skipped and the reply is not sent twice.
        var gotoSelectBuilding = false
        if (!TextUtils.isEmpty(response.meta.message)) {
            val userDetail = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
            // No stored user detail gives a null user, and equals(null, true) is false, so the
            // reply is then published at once.
            val user = if (!userDetail.isNullOrEmpty()) InflateGsonHelper.fromJson(UserModel::class.java, userDetail) else null
            // The result concerns the signed-in user: reload the locations before handing it on
            if (userEmail.equals(user?.uuid, true)) {
                LocationSyncer(MobileApplication.context).fetchLocations(object : LocationSyncer.LocationCallback {
                    override fun onLocationsLoaded(locations: List<*>?) {
                        viewModel.loadingState.setValue(false)
                        viewModel.searchQuery.setValue(response.meta.message)
                        viewModel.serviceResult.setValue(ConsumableValue(response))
                    }
                })
                // The view model is left untouched here. It gets the reply once locations are
                // fetched.
                gotoSelectBuilding = true
            }
        }
        if (!gotoSelectBuilding) {
            if (!TextUtils.isEmpty(response.meta.message)) {
                viewModel.loadingState.value = false
                viewModel.searchQuery.value = response.meta.message
                viewModel.serviceResult.value = ConsumableValue(response)
            } else {
                viewModel.loadingState.value = false
                // Empty message: serviceResult is not set, and the fixed text NoResponse goes to
                // searchQuery instead.
                viewModel.searchQuery.value = "NoResponse"
            }
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.loadingState.value = false
        viewModel.searchQuery.value = e?.localizedMessage
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.loadingState.value = false
        viewModel.searchQuery.value = errorResponse.message
        if (status == 403) {
            viewModel.errorMessage.value = ConsumableValue(errorResponse.message)
        }
    }
}
