package callbacks

import android.content.Context
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel
import registration.ApiResponse

/**
 * Reply to the check-in status screen's access request: a registration in the reply finishes the
 * screen (checkInResult); no registration or an error is shown as a toast (errorEvent).
 */
class CheckInCallback(
    private val context: Context,
    private val viewModel: CheckInStatusViewModel
) : LoadListener<ApiResponse?> {
    override fun onSuccess(data: ApiResponse?) {
        viewModel.navigator.dismissSafely()
        if (data?.data != null) {
            viewModel.checkInResult.value = ConsumableValue(data)
        } else {
            viewModel.errorEvent.value = context.getString(R.string.something_went_wrong_title)
        }
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.navigator.dismissSafely()
        viewModel.errorEvent.value = throwable?.localizedMessage
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.navigator.dismissSafely()
        viewModel.errorEvent.value = errorResponse.message
    }
}
